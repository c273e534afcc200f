/*
 * Gives the tests one place to route the app's HTTP traffic, open DynamicBase screens from an
 * intent, read texts and rows, and tap views. start must run before a screen opens so that its
 * requests reach the server. open and next both idle the main looper so that posted work finishes
 * before assertions.
 */
package fentara.mcc.com.misszambia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;

import contestapi.ContestApi;

/**
 * Test helpers: the contest API stand-in behind the JVM's HTTP proxy, and screens opened and
 * tapped as a user does.
 */
final class StandIn {
    /**
     * Static, so one server serves every test in the JVM; later calls to start only point the
     * proxy at it again.
     */
    private static HttpServer server;

    /** Starts the stand-in once, points the app's requests at it, and runs AsyncTasks in turn. */
    static void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress.
            server = ContestApi.start(0, Paths.get("stubs/data"));
        }
        // HttpURLConnection honours these properties for http URLs, so requests keep the app's
        // URLs but connect to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Sends the app's requests to a port where nothing answers. */
    static void unreachable() throws IOException {
        // The socket is bound only long enough to learn a free port and then closed, so
        // connections there are refused and JSONParser returns null.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(DynamicBase.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent sideDrawerIntent(String value) {
        return new Intent(RuntimeEnvironment.getApplication(), DynamicBase.class)
                .putExtra("token_type", "side_drawer").putExtra("token_value", value);
    }

    static Activity sideDrawer(String value) {
        return open(sideDrawerIntent(value));
    }

    /** The screen that the activity started next. */
    static Activity next(Activity activity) {
        // getNextStartedActivity consumes the intent; when nothing was started it returns null.
        return open(shadowOf(activity).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the position is still not laid out after the scroll.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Lets time pass, as Picasso batches its loads, until the image view shows a picture. */
    static boolean loaded(ImageView image) throws InterruptedException {
        // At most 50 rounds of 20 ms sleep plus 100 ms of looper time, about one second of real
        // waiting.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return image.getDrawable() != null;
    }

    /** Taps the middle of the view with a finger's down and up on its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (0, 300) in its window that is 1080 wide and 200 high, the tap lands at
        // (540, 400).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatching at the root lets hit-testing choose the view, so a child such as an overflow
        // icon gets the touch before its row does.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
