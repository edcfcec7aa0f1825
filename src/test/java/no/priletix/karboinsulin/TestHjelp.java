package no.priletix.karboinsulin;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a new process would, picks tabs as a user does, and waits for work that
 * the app hands to other threads.
 */
public final class TestHjelp {

    public static ActivityController<MainActivity> startMainActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Selects the tab and returns the view of the fragment that the pager then shows.
     */
    public static View velgTab(final MainActivity activity, final int tab) {
        activity.getSupportActionBar().setSelectedNavigationItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return ((MainActivity.KarboPageAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Idles the main looper until the condition holds, for results that other threads post to it.
     */
    public static void ventTil(final Callable<Boolean> betingelse) throws Exception {
        for (int i = 0; i < 500 && !betingelse.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(betingelse.call());
    }
}
