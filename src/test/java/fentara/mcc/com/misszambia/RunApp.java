/*
 * Unlike the tests it never calls StandIn.start, so requests follow the JVM's own proxy
 * properties, and only the inline AsyncTask executor is set.
 */
package fentara.mcc.com.misszambia;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as a user does, under Robolectric (not a test; the default test run leaves it
 * out): starts the launcher, chooses the drawer entry named by -Dentry, prints the texts of the
 * screen it opens and, given -Drow, taps that row and prints the next screen. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // Runs each AsyncTask inline at execute, so the opened screen has its data before print
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        String entry = System.getProperty("entry", "contestants");
        ((NavigationView) launcher.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(launcher.getResources().getIdentifier(entry, "id", launcher.getPackageName()), 0);
        // getIdentifier maps the entry name back to its id, the reverse of the launcher's
        // getResourceEntryName; an unknown name gives 0.
        Activity screen = StandIn.next(launcher);
        print(screen.getWindow().getDecorView());

        String row = System.getProperty("row");
        if (row != null) {
            // Integer.parseInt throws on a non-numeric -Drow.
            StandIn.tap(StandIn.row((RecyclerView) screen.findViewById(R.id.rvFeed), Integer.parseInt(row)));
            System.out.println("----");
            print(StandIn.next(screen).getWindow().getDecorView());
        }
    }

    static void print(View view) {
        // A hidden view's children are skipped along with it, so text inside gone cards is not
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass, such as a Button or an EditText, prints too; empty text is
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
