package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.privono.app.R;

/**
 * Shows the local notification for a pushed custom message: the title, the text shown in the
 * collapsed notification (and its ticker), the content shown when it is expanded, and the pending
 * intent that opens the app when the notification is tapped.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push";
    private static int notificationId;

    public static void showNotification(Context context, String title, String text, String content, PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (!TextUtils.isEmpty(content)) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }
        manager.notify(++notificationId, builder.build());
    }
}
