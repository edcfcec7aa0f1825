/*
 * Robolectric tests of the food image grid on the 10g tab and of MatbildeDetaljerActivity's pager.
 * The first test checks captions, the sampled bitmap size, that a reused row keeps its cached
 * picture after a late decode ends, and the intent that a tap sends. The second test starts the
 * detail activity with that extra and pages through it. The controller field uses a wildcard type
 * so either activity can go to the shared After method.
 */
package no.priletix.karboinsulin.matbilder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import no.priletix.karboinsulin.MainActivity;
import no.priletix.karboinsulin.R;
import no.priletix.karboinsulin.TestHjelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatbilderTest {

    private ActivityController<? extends android.app.Activity> controller;

    @After
    public void avslutt() {
        controller.destroy();
    }

    private static String tekst(final View view) {
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void bildeneVisesMedTekstOgAapnerDetaljer() throws Exception {
        final ActivityController<MainActivity> main = TestHjelp.startMainActivity();
        controller = main;
        final GridView bilder = (GridView) TestHjelp.velgTab(main.get(), 1);

        // There are 71 images, positions 0 to 70, and 70 is used below as the last one.
        assertEquals(71, bilder.getAdapter().getCount());
        final View forste = bilder.getChildAt(0);
        assertEquals("½ brødskive", tekst(forste));
        // Decoded off the UI thread at the largest power-of-two sample that keeps 150 by 150:
        // the 400 by 300 picture at half size.
        final ImageView bilde = (ImageView) forste.findViewById(R.id.image);
        // Waits up to about five seconds, 500 rounds of 10 ms, for the background decode to post
        // its drawable.
        TestHjelp.ventTil(() -> bilde.getDrawable() != null);
        final Bitmap bitmap = ((BitmapDrawable) bilde.getDrawable()).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());

        // A row taken over for a cached picture keeps it when the decode for its earlier
        // position ends.
        final MatbilderAdapter adapter = (MatbilderAdapter) bilder.getAdapter();
        // Builds a fresh row for position 70, which starts its own decode. The same row is then
        // rebound to position 0, whose picture is already cached, and the drawable it shows at
        // that point is kept for the check.
        final View rad = adapter.getView(70, null, bilder);
        final Drawable hurtigbufret = ((ImageView) adapter.getView(0, rad, bilder).findViewById(R.id.image)).getDrawable();
        // Once a task queued on AsyncTask's serial executor has run, the tasks queued there before
        // it have finished. idle() then runs whatever they posted to the main looper.
        final CountDownLatch dekodet = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(dekodet::countDown);
        dekodet.await();
        shadowOf(Looper.getMainLooper()).idle();
        // The late result for position 70 must not replace the picture now bound for position 0.
        assertSame(hurtigbufret, ((ImageView) rad.findViewById(R.id.image)).getDrawable());

        // A tap on cell 5 must send 5 under valgtMatbilde.
        bilder.performItemClick(null, 5, 0);
        final Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MatbildeDetaljerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("valgtMatbilde", -1));
    }

    @Test
    public void detaljerBlarFraValgtBilde() throws Exception {
        // Only the extra is set, and the pager must still open on position 5.
        final Intent intent = new Intent().putExtra("valgtMatbilde", 5);
        final ActivityController<MatbildeDetaljerActivity> detaljer = Robolectric.buildActivity(MatbildeDetaljerActivity.class, intent).setup();
        controller = detaljer;
        final ViewPager pager = (ViewPager) detaljer.get().findViewById(R.id.pager);
        assertEquals(71, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Fiber Plus og Ryvita", tekst(side(pager, 5)));

        // Jumping to the last page and idling lets the pager create that page's fragment before it
        // is read.
        pager.setCurrentItem(70);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Peanøtter", tekst(side(pager, 70)));
        assertNotNull(((ImageView) side(pager, 70).findViewById(R.id.image)).getDrawable());

        // The standalone page shows the picture that the activity's extra names.
        final MatbildeDetaljerFragment enkeltside = new MatbildeDetaljerFragment();
        detaljer.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, enkeltside).commit();
        // executePendingTransactions runs the commit at once, so the fragment's view exists for
        // the checks below.
        detaljer.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals("Fiber Plus og Ryvita", tekst(enkeltside.getView()));
        assertNotNull(((ImageView) enkeltside.getView().findViewById(R.id.image)).getDrawable());
    }

    private static View side(final ViewPager pager, final int posisjon) {
        // For a page the pager has already created, instantiateItem returns that page's fragment,
        // so the view read is the one on screen.
        return ((MatbildeDetaljerActivity.ArrayListFragment) pager.getAdapter().instantiateItem(pager, posisjon)).getView();
    }
}
