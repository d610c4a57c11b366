package app.watch.face.engine.core.status;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.HashSet;
import java.util.Set;

/**
 * The wearer's notifications as Android hands them to a notification listener (the wearer grants
 * this app notification access on the watch): keeps the active notifications of other apps and has
 * the monitoring VideoPlayers re-read their state when one is posted or removed.
 */
public class UnreadNotificationService extends NotificationListenerService {
    private static final Set<String> keys = new HashSet<>();

    /**
     * How many active notifications other apps have.
     */
    public static int getCount() {
        return keys.size();
    }

    @Override
    public void onListenerConnected() {
        keys.clear();
        for (StatusBarNotification notification : getActiveNotifications()) {
            keep(notification);
        }
        VideoPlayer.updateMonitoring();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        if (keep(notification)) {
            VideoPlayer.updateMonitoring();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (keys.remove(notification.getKey())) {
            VideoPlayer.updateMonitoring();
        }
    }

    /**
     * Keeps another app's notification; true when it was not kept yet.
     */
    private boolean keep(StatusBarNotification notification) {
        return !notification.getPackageName().equals(getPackageName()) && keys.add(notification.getKey());
    }
}
