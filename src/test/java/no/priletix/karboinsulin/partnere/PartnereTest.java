/*
 * Robolectric tests that every partner logo on the Partnere tab shows its own drawable and opens
 * its own page, and that the Ny versjon tab's button opens the store listing. Taps go through
 * android:onClick to MainActivity, and each started intent is read back from Robolectric's record
 * of started activities.
 */
package no.priletix.karboinsulin.partnere;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import no.priletix.karboinsulin.MainActivity;
import no.priletix.karboinsulin.R;
import no.priletix.karboinsulin.TestHjelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnereTest {

    private ActivityController<MainActivity> controller;

    @After
    public void avslutt() {
        controller.destroy();
    }

    /**
     * Takes the next recorded intent off the record, so each check sees only what its own tap
     * started; returns null if nothing was started.
     */
    private Intent nesteStartet() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void logoeneAapnerPartnernesSider() throws Exception {
        controller = TestHjelp.startMainActivity();
        final View root = TestHjelp.velgTab(controller.get(), 3);

        for (Partnere partner : Partnere.values()) {
            final ImageView logo = (ImageView) root.findViewById(partner.logoImageViewResId);
            // The drawable is matched to the resource it was made from, which shows the fragment's
            // loop set the right logo on each view.
            assertEquals(partner.logoResId, shadowOf(logo.getDrawable()).getCreatedFromResId());
            logo.performClick();
            final Intent intent = nesteStartet();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(partner.url), intent.getData());
        }

        // loadUrl given a view that is not a partner logo, here the pager, starts no activity.
        controller.get().loadUrl(controller.get().findViewById(R.id.pager));
        assertNull(nesteStartet());
    }

    @Test
    public void nyVersjonLasterNedFraButikken() throws Exception {
        controller = TestHjelp.startMainActivity();
        // The click reaches the activity through the layout's onClick and must start a VIEW intent
        // for the address checked below.
        TestHjelp.velgTab(controller.get(), 4).findViewById(R.id.last_ned).performClick();
        final Intent intent = nesteStartet();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=no.priletix.karbopremium", intent.getDataString());
    }
}
