/*
 * Robolectric tests of the Info tab: the list of Infokort cards behind one header, the detail
 * activity that a card opens, and the wide layout that spreads the cards over several containers.
 * Each test keeps its controller in the field so the After method can destroy it.
 */
package no.priletix.karboinsulin.info;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import no.priletix.karboinsulin.MainActivity;
import no.priletix.karboinsulin.R;
import no.priletix.karboinsulin.TestHjelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private ActivityController<MainActivity> controller;

    @After
    public void avslutt() {
        controller.destroy();
    }

    /**
     * Reads a card's title through the infoTittel id. This works on a list row, on a card in a
     * container and on the detail screen.
     */
    private static String tittel(final View kort) {
        return ((TextView) kort.findViewById(R.id.infoTittel)).getText().toString();
    }

    @Test
    public void listenViserTiKortOgAapnerDetaljer() throws Exception {
        controller = TestHjelp.startMainActivity();
        final MainActivity activity = controller.get();
        final ListView liste = (ListView) TestHjelp.velgTab(activity, 0).findViewById(android.R.id.list);

        // Position 0 is the header, so card k sits at position 1 + k.ordinal(); the first card,
        // for example, is at position 1.
        assertEquals(1, liste.getHeaderViewsCount());
        assertEquals(1 + Infokort.values().length, liste.getAdapter().getCount());
        for (Infokort kort : Infokort.values()) {
            final View kortView = liste.getAdapter().getView(1 + kort.ordinal(), null, liste);
            assertEquals(activity.getString(kort.tittelResId), tittel(kortView));
        }

        // A tap on the header starts no activity.
        liste.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        liste.performItemClick(null, 1 + Infokort.KONTAKT_OSS.ordinal(), 0);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetaljerActivity.class.getName(), intent.getComponent().getClassName());

        // The intent recorded from the tap is replayed to build the detail activity, so whatever
        // the list put in it reaches the detail screen.
        final ActivityController<InfoDetaljerActivity> detaljer = Robolectric.buildActivity(InfoDetaljerActivity.class, intent).setup();
        final View skjerm = detaljer.get().findViewById(android.R.id.content);
        assertEquals("Kontakt oss", tittel(skjerm));
        final Spanned tekst = (Spanned) ((TextView) skjerm.findViewById(R.id.infoTekst)).getText();
        // The contact text must hold exactly one link span.
        assertEquals(1, tekst.getSpans(0, tekst.length(), URLSpan.class).length);
        // Up navigation is on and MainActivity is the parent, so the up button leads back to the
        // tabs.
        assertTrue((detaljer.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), detaljer.get().getParentActivityIntent().getComponent().getClassName());
        detaljer.destroy();
    }

    /**
     * The w1080dp qualifier makes Robolectric choose the wide layout resources.
     */
    @Test
    @Config(qualifiers = "w1080dp")
    public void bredSkjermViserAlleKortIHverSinBeholder() throws Exception {
        controller = TestHjelp.startMainActivity();
        final View root = TestHjelp.velgTab(controller.get(), 0);

        // The children of all three containers must add up to the number of cards. After that,
        // each card is looked for in the container named by its viewResId.
        int antall = 0;
        for (int beholder : new int[]{R.id.infoCard1, R.id.column1, R.id.column2}) {
            antall += ((ViewGroup) root.findViewById(beholder)).getChildCount();
        }
        assertEquals(Infokort.values().length, antall);
        for (Infokort kort : Infokort.values()) {
            final ViewGroup beholder = (ViewGroup) root.findViewById(kort.viewResId);
            boolean funnet = false;
            for (int i = 0; i < beholder.getChildCount(); i++) {
                // |= keeps the flag set once any child matches.
                funnet |= controller.get().getString(kort.tittelResId).equals(tittel(beholder.getChildAt(i)));
            }
            assertTrue(kort.name(), funnet);
        }
    }
}
