package oms.mmc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.pm.r0_2;
import androidx.core.graphics.m_2;
import androidx.core.graphics.o_2;
import androidx.core.view.accessibility.x_2;

import com.talvavan.pay.R;

public final class NotificationUtil {
    public static NotificationManager notificationManager;

    public static void showProgressNotification(Context context, String contentText, int progress) {



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                androidx.core.app.g_2.e();
                NotificationChannel channel = o_2.b(context.getPackageName());
                m_2.d(channel);
                x_2.d(channel);
                kotlin.io.path.f_2.c(channel);
                androidx.core.graphics.drawable.a_2.d(channel);
                kotlin.io.path.g_2.b(channel);
                kotlin.io.path.h_2.b(channel);
                androidx.core.view.accessibility.h_2.b(channel);
                androidx.core.graphics.drawable.d_2.c(channel);
                androidx.core.app.b_2.c(channel);
                long[] pattern = new long[]{100L, 100L, 200L};
                channel.setVibrationPattern(pattern);
                r0_2.d(channel);
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                }
                notificationManager.createNotificationChannel(channel);

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "lingji")
                    .setAutoCancel(true)
                    .setContentTitle("正在下载")
                    .setContentText(contentText);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(8);
            builder.setProgress(100, progress, false);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.ic_launcher);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        notificationManager.notify(10086, builder.build());



    }
}
