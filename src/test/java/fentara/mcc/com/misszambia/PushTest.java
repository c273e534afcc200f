/*
 * Calls the Firebase messaging and instance-id services directly. A data message with a picture or
 * video media type must post a notification whose tap opens the item, other media types must post
 * none, and a token refresh must register the token with ContestApi. StandIn.start in setUp sends
 * those calls to the local server.
 */
package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contestapi.ContestApi;
import fentara.mcc.com.misszambia.firebase.FirebaseInstanceIDService;
import fentara.mcc.com.misszambia.firebase.FirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Delivers a push with the given media type and link, and returns the notifications posted. */
    static List<Notification> push(String mediaType, String linkKey, String link) {
        // Fields of a data message; the link goes under the key its media type expects,
        // "news_image" for pictures and "news_vidlink" for videos, as the tests below pass them.
        Map<String, String> data = new HashMap<>();
        data.put("media_type", mediaType);
        data.put("message", "Fresh from the contest");
        data.put(linkKey, link);
        data.put("news_detail", "The finalists are announced.");
        // onMessageReceived is called straight on a created service, not through Firebase
        // delivery.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far in this test, not only the ones from this push.
        return shadowOf(manager).getAllNotifications();
    }

    /** Opens the screen that the notification's tap starts. */
    static Activity open(Notification notification) {
        assertEquals("Fresh from the contest", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is opened in DynamicBase whatever component it names, since
        // StandIn.open always builds that activity.
        return StandIn.open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void pictureMessageNotificationOpensThePicture() {
        Activity news = open(push("picture", "news_image", "http://api.example/contest_api/images/11.png").get(0));
        assertEquals(View.VISIBLE, news.findViewById(R.id.card_view2).getVisibility());
        assertEquals("The finalists are announced.", StandIn.text(news, R.id.detail_news));
    }

    @Test
    public void videoMessageNotificationPlaysTheVideo() {
        Activity news = open(push("video", "news_vidlink", "http://api.example/contest_api/videos/12.mp4").get(0));
        assertEquals(View.VISIBLE, news.findViewById(R.id.card_view1).getVisibility());
        assertEquals("http://api.example/contest_api/videos/12.mp4",
                shadowOf((VideoView) news.findViewById(R.id.vview)).getVideoURIString());
        assertEquals("The finalists are announced.", StandIn.text(news, R.id.detail_news));
    }

    @Test
    public void otherOrNoMediaTypePostsNoNotification() {
        // Both pushes run in one test, and notifications accumulate, so the second check also
        // proves the first push posted nothing.
        assertTrue(push("audio", "news_image", "http://api.example/contest_api/images/11.png").isEmpty());
        assertTrue(push(null, "news_image", "http://api.example/contest_api/images/11.png").isEmpty());
    }

    @Test
    public void tokenRefreshRegistersTheToken() {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Passes only if the service sent the token to the server through the proxy that StandIn
        // set.
        assertTrue(ContestApi.TOKENS.contains(FirebaseInstanceId.getInstance().getToken()));
    }
}
