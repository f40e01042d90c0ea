/*
 * Posts the reminder notification when its broadcast arrives, building it for a channel on API 26
 * and later and with the plain builder before that. The value from notificationId() serves as both
 * the notification id and the PendingIntent request code. A subclass returning another value
 * therefore keeps its own notification and intent.
 */
package net.selvatro.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.selvatro.android.bankcetgk.lite.SelvatroMainActivity;

import app.network.ResourceIds;

/**
 * The morning alarm: posts the daily reminder, which opens the app.
 */
public class DailyNotification extends BroadcastReceiver {
    static final String CHANNEL = "daily_reminder";

    /** Morning and evening reminders replace only their own notification. */
    int notificationId() {
        return 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(ResourceIds.StringIds.app_name);
        Notification.Builder builder;
        // From API 26 a notification must name a channel, so the channel is registered before each
        // post.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, SelvatroMainActivity.class);
        // Tapping opens the launcher activity and removes the notification.
        builder.setSmallIcon(ResourceIds.Drawables.ques)
                .setContentTitle(title)
                .setContentText(context.getString(ResourceIds.StringIds.daily_reminder_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId(), open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(notificationId(), builder.build());
    }
}
