/*
 * Turns incoming Firebase data messages into notifications that open DynamicBase when tapped.
 * onMessageReceived reads media_type from the data payload and passes message, media_type,
 * news_detail and either news_image or news_vidlink to one of two builders. The builders differ
 * only in the media extra they put on the Intent. Both post with the same notification id and
 * PendingIntent request code, so each new message replaces the one shown before it.
 */
package fentara.mcc.com.misszambia.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import fentara.mcc.com.misszambia.DynamicBase;
import fentara.mcc.com.misszambia.R;

/**
 * For dealing with Firebase messages
 */

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The comparison starts from the constant, so a missing media_type key does not throw. It
        // falls through, and any value other than picture or video posts nothing.
        if ("picture".equals(remoteMessage.getData().get("media_type"))){
            showNotification4Image(remoteMessage.getData().get("message"),
                    remoteMessage.getData().get("media_type"),
                    remoteMessage.getData().get("news_image"),
                    remoteMessage.getData().get("news_detail"));
        } else if ("video".equals(remoteMessage.getData().get("media_type"))){
            showNotification4Video(remoteMessage.getData().get("message"),
                    remoteMessage.getData().get("media_type"),
                    remoteMessage.getData().get("news_vidlink"),
                    remoteMessage.getData().get("news_detail"));
        }
    }

    private void showNotification4Image(String message,
                                        String media_type,
                                        String news_image,
                                        String news_detail) {
        Intent i = new Intent(getApplicationContext(), DynamicBase.class);
        // token_type is set to notification and token_value carries the media type. The events
        // feed starts the same activity with token_type news and camel-case keys, so the two
        // launch paths use different extra names.
        i.putExtra("token_type", "notification");
        i.putExtra("token_value", media_type);
        i.putExtra("news_image", news_image);
        i.putExtra("news_detail", news_detail);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing DynamicBase in the task
        // instead of stacking a new copy over them.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, the system keeps one PendingIntent for this
        // Intent and overwrites its extras with the latest ones, so a tap always delivers the
        // newest message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("Miss Zambia")
                .setContentText(message)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is shared with the video path, so posting here replaces whatever notification this
        // service showed last.
        notificationManager.notify(0, builder.build());
    }

    private void showNotification4Video(String message,
                                        String media_type,
                                        String news_vidlink,
                                        String news_detail) {
        Intent i = new Intent(getApplicationContext(), DynamicBase.class);
        i.putExtra("token_type", "notification");
        i.putExtra("token_value", media_type);
        i.putExtra("news_vidlink", news_vidlink);
        i.putExtra("news_detail", news_detail);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("Miss Zambia")
                .setContentText(message)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, builder.build());
    }
}
