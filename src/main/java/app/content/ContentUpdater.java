/*
 * Keeps at most one broadcast receiver per display mode in a static map. register first removes
 * that mode's old receiver and then registers a new one for locale, time, time zone and date
 * changes. unregister takes it out of the map and detaches it. Every matching broadcast calls the
 * same listener, whatever its action.
 */
package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.EnumMap;

/**
 * Watches, per display mode, the system changes that change what the face's content descriptions
 * say (locale, time, time zone, date) and tells that mode's listener of each.
 */
public final class ContentUpdater {
    public interface ContentListener {
        void onContentUpdated();
    }

    private static final EnumMap<DisplayMode, Watch> watches = new EnumMap<>(DisplayMode.class);

    private ContentUpdater() {
    }

    public static void register(Context context, ContentListener listener, DisplayMode displayMode) {
        // Unregistering first keeps a second register for the same mode from leaving the earlier
        // receiver registered.
        unregister(displayMode);
        Watch watch = new Watch(context, listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Not exported, so it gets only system broadcasts and this app's own.
        context.registerReceiver(watch, filter, Context.RECEIVER_NOT_EXPORTED);
        watches.put(displayMode, watch);
    }

    public static void unregister(DisplayMode displayMode) {
        Watch watch = watches.remove(displayMode);
        if (watch != null) {
            // The receiver is detached through the context it was registered with, which the Watch
            // keeps.
            watch.context.unregisterReceiver(watch);
        }
    }

    private static final class Watch extends BroadcastReceiver {
        final Context context;
        final ContentListener listener;

        Watch(Context context, ContentListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // The action is not checked, so all four changes end in the same callback.
            listener.onContentUpdated();
        }
    }
}
