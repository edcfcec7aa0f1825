/*
 * Supplies a fixed view for the new-version tab and keeps no state or listeners of its own, so all
 * its behaviour comes from the inflated layout.
 */
package no.priletix.karboinsulin.nyversjon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.priletix.karboinsulin.R;

/**
 * Tells of the new version. Its button reaches MainActivity.lastNedNyVersjon through
 * android:onClick.
 */
public class NyVersjonFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ny_versjon_view, container, false);
    }
}
