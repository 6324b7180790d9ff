/*
 * Shows or updates one download-progress notification. On Android O and later it first registers
 * the low-importance "lingji" channel that the builder posts to. On every version it fetches the
 * NotificationManager once into a static field and posts under the fixed id 10086, so each call
 * replaces the earlier notification instead of adding a new one.
 */
package oms.mmc.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talvavan.pay.R;

public final class NotificationUtil {
    public static NotificationManager notificationManager;

    public static void showProgressNotification(Context context, String contentText, int progress) {



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // One quiet channel, with the id the builder below posts to.
                NotificationChannel channel = new NotificationChannel("lingji", context.getPackageName(), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                channel.setBypassDnd(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setDescription("下载进度");
                channel.enableVibration(false);
                long[] pattern = new long[]{100L, 100L, 200L};
                channel.setVibrationPattern(pattern);
                // Vibration is switched off again after the pattern is set, so the channel ends
                // with vibration off whatever setVibrationPattern changed.
                channel.enableVibration(false);
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                }
                // Registering an existing channel id again on each call is allowed, and Android
                // keeps the importance and sound already set for that channel.
                notificationManager.createNotificationChannel(channel);

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "lingji")
                    .setAutoCancel(true)
                    .setContentTitle("正在下载")
                    .setContentText(contentText);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(8);
            // Progress is out of 100 and determinate, so 45 draws a bar 45% full. setOnlyAlertOnce
            // keeps repeated updates from alerting again.
            builder.setProgress(100, progress, false);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.ic_launcher);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        notificationManager.notify(10086, builder.build());



    }
}
