/*
 * Checks the news and videos feeds shown through DynamicBase: the first page's contents, loading
 * the next page on scroll, opening picture and video items, and what happens when the server
 * cannot be reached or sends no more items. The contestants screen shares two checks: a list
 * survives its view being rebuilt, and leaving before the first answer closes the progress dialog.
 * StandIn.start in setUp routes requests to the local server and makes AsyncTasks run
 * synchronously.
 */
package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Scrolls far past any content so the last row comes into view, then idles the main looper so
     * the page request and its result run before returning.
     */
    static RecyclerView scrollToEnd(Activity feed) {
        RecyclerView list = feed.findViewById(R.id.rvFeed);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void newsFeedShowsFirstPageThenNextPageOnScrollingDown() {
        Activity feed = StandIn.sideDrawer("news");
        RecyclerView list = feed.findViewById(R.id.rvFeed);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = StandIn.row(list, 0);
        assertEquals("Auditions open in the capital", StandIn.text(first, R.id.event_brief));
        assertEquals("2026-11-02 09:00", StandIn.text(first, R.id.event_time));
        // A picture item hides the play button; the video item in row 1 shows it.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.play_button).getVisibility());
        assertEquals(View.VISIBLE, StandIn.row(list, 1).findViewById(R.id.play_button).getVisibility());

        scrollToEnd(feed);
        // The second page adds two items to the four of the first, giving six.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("First eviction", StandIn.text(StandIn.row(list, 5), R.id.event_brief));
    }

    @Test
    public void videosFeedShowsFirstPageThenNextPageOnScrollingDown() {
        Activity feed = StandIn.sideDrawer("videos");
        RecyclerView list = feed.findViewById(R.id.rvFeed);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Opening ceremony", StandIn.text(StandIn.row(list, 0), R.id.event_brief));

        scrollToEnd(feed);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Traditional wear", StandIn.text(StandIn.row(list, 4), R.id.event_brief));
    }

    @Test
    public void tappingRowsOpensPictureAndVideoNewsItems() {
        Activity feed = StandIn.sideDrawer("news");
        RecyclerView list = feed.findViewById(R.id.rvFeed);

        StandIn.tap(StandIn.row(list, 0));
        Activity picture = StandIn.next(feed);
        // A picture item shows card_view2 and hides card_view1; a video item, below, does the
        // reverse and also shows card_view3.
        assertEquals(View.GONE, picture.findViewById(R.id.card_view1).getVisibility());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.card_view2).getVisibility());
        assertEquals("Auditions for this year's contest open on Monday at the city hall.",
                StandIn.text(picture, R.id.detail_news));

        StandIn.tap(StandIn.row(list, 1));
        Activity video = StandIn.next(feed);
        assertEquals(View.VISIBLE, video.findViewById(R.id.card_view1).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.card_view2).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.card_view3).getVisibility());
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.vview));
        assertEquals("http://api.example/contest_api/videos/12.mp4", player.getVideoURIString());
        // The player is started on open, not just given its URL.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void noAnswerLeavesTheFeedEmpty() throws Exception {
        // Set before opening, so the first page fails and the adapter is never set.
        StandIn.unreachable();
        Activity feed = StandIn.sideDrawer("news");
        assertNull(((RecyclerView) feed.findViewById(R.id.rvFeed)).getAdapter());
    }

    @Test
    public void answerWithoutMessagesPastTheLastPageLeavesTheFeedAsItWas() {
        Activity feed = StandIn.sideDrawer("news");
        // The first scroll loads the second page; the second gets an answer with no messages, and
        // the count stays at six.
        scrollToEnd(feed);
        RecyclerView list = scrollToEnd(feed);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void failedPageIsRequestedAgainOnTheNextScrollDown() throws Exception {
        for (String entry : new String[] {"news", "videos"}) {
            Activity feed = StandIn.sideDrawer(entry);
            // Set after the first page has loaded, so only the next page's request fails.
            StandIn.unreachable();
            RecyclerView list = scrollToEnd(feed);
            // Only points the proxy back at the running server, which start created once; the
            // small scroll up makes the following scroll down move the list again.
            StandIn.start();
            list.scrollBy(0, -10);
            scrollToEnd(feed);
            assertTrue(entry, list.getAdapter().getItemCount() > 4);
        }
    }

    @Test
    public void listIsShownAgainWhenItsViewIsRebuilt() {
        for (String entry : new String[] {"news", "videos", "contestants"}) {
            FragmentActivity screen = (FragmentActivity) StandIn.sideDrawer(entry);
            FragmentManager fragments = screen.getSupportFragmentManager();
            Fragment list = fragments.findFragmentById(R.id.dyn_base_container);
            // Detach and attach destroy and recreate the fragment's view without destroying the
            // fragment, so onCreateView must reuse the adapter it already holds.
            fragments.beginTransaction().detach(list).commitNow();
            fragments.beginTransaction().attach(list).commitNow();
            assertNotNull(entry, StandIn.row((RecyclerView) screen.findViewById(R.id.rvFeed), 0));
        }
    }

    @Test
    public void leavingBeforeTheFirstAnswerClosesItsDialog() {
        for (String entry : new String[] {"news", "videos", "contestants"}) {
            // A no-op executor means the request never runs, so the dialog stays up until the
            // screen goes away.
            ShadowPausedAsyncTask.overrideExecutor(request -> { });
            ActivityController<DynamicBase> screen =
                    Robolectric.buildActivity(DynamicBase.class, StandIn.sideDrawerIntent(entry)).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(entry, dialog.isShowing());
            // Destroying the activity destroys its fragment, whose onDestroy must dismiss the
            // dialog.
            screen.pause().stop().destroy();
            assertFalse(entry, dialog.isShowing());
        }
    }
}
