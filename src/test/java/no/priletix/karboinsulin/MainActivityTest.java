/*
 * Robolectric tests of MainActivity's tab bar and of the stored launch count and launch time that
 * decide whether the Ny versjon tab comes up first. Each test starts the activity through
 * TestHjelp, and the After method destroys whatever controller the field still holds. That is why
 * the loop test destroys each run itself and clears the field at the end.
 */
package no.priletix.karboinsulin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds, used to move the stored last launch 16 days back.
     */
    private static final long DAG = 24 * 60 * 60 * 1000L;
    private ActivityController<MainActivity> controller;

    @After
    public void avslutt() {
        // The field stays null if a test fails before it starts the activity, and the loop test
        // clears it on purpose.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void femFanerIStegMedPageren() throws Exception {
        controller = TestHjelp.startMainActivity();
        final ActionBar actionBar = controller.get().getSupportActionBar();
        final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);

        // The tab order matters: index 4 is the tab that the launch check selects below.
        final String[] titler = {"Info", "10g", "Tabell", "Partnere", "Ny versjon"};
        assertEquals(titler.length, actionBar.getTabCount());
        for (int i = 0; i < titler.length; i++) {
            assertEquals(titler[i], actionBar.getTabAt(i).getText().toString());
        }

        // Checks the link in both directions: picking a tab moves the pager, and paging selects
        // the tab. idle() runs the posted updates before each check.
        actionBar.setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void nyVersjonAapnesEtterAntallOgTid() throws Exception {
        // Read with the stored values: counts 0, 3 and 5 open the tab and 4 does not. With count
        // 6, the tab opens once the last launch is 16 days back, but not when it is one hour short
        // of that.
        final long naa = new Date().getTime();
        // Stored count, last launch, whether the Ny versjon tab opens.
        final Object[][] tilfeller = {
                {0, 0L, true},
                {3, naa, true},
                {4, naa, false},
                {5, naa, true},
                {6, naa - 16 * DAG + 60 * 60 * 1000L, false},
                {6, naa - 16 * DAG, true},
        };
        final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("no.priletix.karboinsulin", Context.MODE_PRIVATE);
        for (Object[] tilfelle : tilfeller) {
            final int antall = (Integer) tilfelle[0];
            // commit() writes synchronously, so both values are in place before the next activity
            // starts and reads them.
            prefs.edit().putInt("antallGangerAaapnet", antall).putLong("sistAaapnet", (Long) tilfelle[1]).commit();

            controller = TestHjelp.startMainActivity();
            final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
            // The expected page is 4 when the tab opens and 0, the first tab, otherwise. The count
            // goes into the message to show which case failed.
            assertEquals("antall " + antall, (Boolean) tilfelle[2] ? 4 : 0, pager.getCurrentItem());
            assertEquals(pager.getCurrentItem(), controller.get().getSupportActionBar().getSelectedNavigationIndex());
            // Every start raises the stored count by one and stamps the last launch with a time no
            // earlier than naa.
            assertEquals(antall + 1, prefs.getInt("antallGangerAaapnet", 0));
            assertTrue(prefs.getLong("sistAaapnet", 0) >= naa);
            controller.destroy();
        }
        // Cleared so the After method does not destroy the last controller a second time.
        controller = null;
    }
}
