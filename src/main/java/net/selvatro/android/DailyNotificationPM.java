package net.selvatro.android;

/**
 * The evening alarm: the same reminder under its own notification.
 */
public class DailyNotificationPM extends DailyNotification {

    @Override
    int notificationId() {
        return 2;
    }
}
