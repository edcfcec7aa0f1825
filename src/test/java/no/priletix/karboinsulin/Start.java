/*
 * Runs the Skjerm test through JUnit from a plain main method, so the app can start without a
 * device. The test builds the launcher activity from the package manager's launch intent and
 * prints its title. It then walks the window's view tree and prints one indented line per visible
 * view with its class, id name, text and selection. The exit code is 0 only when the run
 * succeeded.
 */
package no.priletix.karboinsulin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test-compile exec:java): Robolectric stands in for the phone. The
 * launcher's intent starts the app's launcher activity, and what its screen shows is printed.
 */
public class Start {

    public static void main(String[] args) {
        final Result result = JUnitCore.runClasses(Skjerm.class);
        // Failure traces go to standard error, so standard output carries only the screen dump.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Skjerm {
        @Test
        public void start() throws Exception {
            final Context context = RuntimeEnvironment.getApplication();
            final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the launch intent, so the dump follows whichever activity the
            // manifest marks as the launcher. setup() takes it through create, start and resume.
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            System.out.println(activity.getTitle());
            skriv(activity.getWindow().getDecorView(), "");
        }

        private static void skriv(final View view, final String innrykk) {
            // A view with no visible area is skipped together with its whole subtree.
            if (!view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    // For example, a view whose id is named pager prints " #pager".
                    id = " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    // An id made at run time has no name.
                }
            }
            final String tekst = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(innrykk + view.getClass().getSimpleName() + id + tekst + (view.isSelected() ? " [valgt]" : ""));
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each level of depth adds two spaces of indent.
                    skriv(((ViewGroup) view).getChildAt(i), innrykk + "  ");
                }
            }
        }
    }
}
