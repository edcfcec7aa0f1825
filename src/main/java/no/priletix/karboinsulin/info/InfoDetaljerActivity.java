/*
 * Shows one info card on its own screen with up navigation enabled. The card is named by a string
 * extra keyed by Infokort's simple class name.
 */
package no.priletix.karboinsulin.info;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class InfoDetaljerActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_details_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must hold an exact constant name, as InfoFragment writes it. Otherwise valueOf
        // throws.
        final Infokort infokort = Infokort.valueOf(getIntent().getStringExtra(Infokort.class.getSimpleName()));
        ((TextView) findViewById(R.id.infoTittel)).setText(infokort.tittelResId);
        ((TextView)findViewById(R.id.infoTekst)).setText(Html.fromHtml(getString(infokort.tekstResId)));
    }
}
