package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.resources.ids.util.Logger;

/**
 * The app's own analytics: status values kept in the app's preferences ("analytics"), seeded by
 * initialize where not yet set and changed by logValue; screens and events go to the log. Nothing
 * is sent anywhere.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static SharedPreferences preferences;

    private Analytics() {
    }

    public static void initialize(Context context, Map<String, String> defaults) {
        preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            if (!preferences.contains(entry.getKey())) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    public static void logScreen(String screenId) {
        Logger.info(TAG, "screen " + screenId);
    }

    public static void logEvent(String eventId, String screenId) {
        Logger.info(TAG, "event " + eventId + " on " + screenId);
    }

    public static void logValue(String key, String value) {
        Logger.info(TAG, "value " + key + "=" + value);
        preferences.edit().putString(key, value).apply();
    }
}
