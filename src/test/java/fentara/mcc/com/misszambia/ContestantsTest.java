/*
 * Drives the contestants screen end to end under Robolectric against the ContestApi server: the
 * list rows and their eviction styling, the profile a row tap opens, the vote dialog's SMS and the
 * row overflow menu. Every test starts from the screen setUp opens and taps as a user would,
 * through StandIn.
 */
package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestantsTest {
    Activity contestants;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Must run before the screen opens, so that the load goes to the local server and its
        // AsyncTask finishes inside sideDrawer.
        StandIn.start();
        contestants = StandIn.sideDrawer("contestants");
        list = contestants.findViewById(R.id.rvFeed);
    }

    /** Taps the contestant at position and returns the profile it opens. */
    Activity profile(int position) {
        StandIn.tap(StandIn.row(list, position));
        // next consumes the intent the list started, so each call needs a new tap.
        return StandIn.next(contestants);
    }

    @Test
    public void listShowsNamesVotesAndThumbnailsWithEvictedInRed() throws Exception {
        assertEquals(4, list.getAdapter().getItemCount());
        TextView present = StandIn.row(list, 0).findViewById(R.id.title);
        assertEquals("Chanda Mwale", present.getText().toString());
        assertEquals(Color.BLACK, present.getCurrentTextColor());
        assertEquals("1520", StandIn.text(StandIn.row(list, 0), R.id.count));
        // Image loads are asynchronous, so loaded polls rather than checking the drawable at once.
        assertTrue(StandIn.loaded((ImageView) StandIn.row(list, 0).findViewById(R.id.thumbnail)));

        TextView evicted = StandIn.row(list, 2).findViewById(R.id.title);
        // An evicted contestant's title carries a suffix and turns red, while row 0 above stays
        // black.
        assertEquals("Natasha Banda (Evicted)", evicted.getText().toString());
        assertEquals(Color.RED, evicted.getCurrentTextColor());
        assertEquals("640", StandIn.text(StandIn.row(list, 2), R.id.count));
    }

    @Test
    public void tappingAContestantShowsTheProfile() {
        Activity profile = profile(2);
        assertEquals("Natasha Banda", StandIn.text(profile, R.id.contestant_name));
        assertEquals("1.70 m", StandIn.text(profile, R.id.tvNumber1));
        assertEquals("Medium", StandIn.text(profile, R.id.tvNumber2));
        assertEquals("03", StandIn.text(profile, R.id.tvNumber4));
        assertEquals("Eastern", StandIn.text(profile, R.id.tvNumber5));
        TextView votes = profile.findViewById(R.id.tvVotes);
        // The profile applies the same eviction suffix and red color to the vote count.
        assertEquals("640 (Evicted)", votes.getText().toString());
        assertEquals(Color.RED, votes.getCurrentTextColor());
    }

    @Test
    public void voteDialogSendsTheSms() {
        Activity profile = profile(1);
        profile.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text field is prefilled with "mz " followed by the contestant's name, and
        // sending uses it unchanged as the SMS body.
        assertEquals("mz Mutinta Hamoonga", StandIn.text(dialog.getWindow().getDecorView(), R.id.edtSms));

        dialog.findViewById(R.id.sendSms).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5555", sms.getDestinationAddress());
        assertEquals("mz Mutinta Hamoonga", sms.getText());
    }

    @Test
    public void overflowOpensTheMenuNotTheProfile() {
        StandIn.tap(StandIn.row(list, 0).findViewById(R.id.overflow));
        // The overflow icon takes the touch itself, so the row's click listener never fires and no
        // profile starts.
        assertNull(shadowOf(contestants).getNextStartedActivity());

        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The item at position 1 of the popup's list is checked through the toast it shows.
        menu.performItemClick(null, 1, 0);
        assertEquals("Play next", ShadowToast.getTextOfLatestToast());
    }
}
