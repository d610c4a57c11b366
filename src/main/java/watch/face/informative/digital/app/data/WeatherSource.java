/*
 * Mirrors the current weather row of another app's content provider. start observes the provider
 * URI and reads once. Each read queries the first row and notifies every WEATHER_* type whose
 * value differs from the cache. The getters return the cached values, which stay INVALID_VALUE
 * until a read finds a row.
 */
package watch.face.informative.digital.app.data;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The current weather. Only the weather app holds it: it is read from that app's provider at
 * content://com.samsung.android.weather.provider/current, one row with the columns icon_number
 * (int, 0..23), current_temperature, high_temperature, low_temperature (float) and time_zone_id
 * (the location's zone). Without the provider or a row every value is INVALID_VALUE and the zone is
 * the device's. While started it observes that URI and tells the WEATHER_* listeners each change.
 */
public class WeatherSource extends Setting {
    /**
     * Means no data; the temperatures store it as -999f, and getWeatherDescription spots that by
     * casting back to int.
     */
    public static final int INVALID_VALUE = -999;

    private static final Uri URI = Uri.parse("content://com.samsung.android.weather.provider/current");

    private int iconNumber = INVALID_VALUE;
    private float currentTemperature = INVALID_VALUE;
    private float highTemperature = INVALID_VALUE;
    private float lowTemperature = INVALID_VALUE;
    private String timeZoneId;

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            read();
        }
    };

    public WeatherSource(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // notifyForDescendants is true, so changes reported on child URIs of this one also trigger
        // a read.
        context.getContentResolver().registerContentObserver(URI, true, observer);
        // Reading after the observer is registered means a change between the two steps is still
        // caught.
        read();
    }

    @Override
    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public String getTimeZoneId() {
        return timeZoneId != null ? timeZoneId : TimeZone.getDefault().getID();
    }

    /**
     * The icon file suffix of an icon number: two digits, "00" to "23".
     */
    public String convertIconNumber(int iconNumber) {
        // Locale.ROOT keeps ASCII digits whatever the device locale; 7 gives "07".
        return String.format(Locale.ROOT, "%02d", iconNumber);
    }

    public String getWeatherDescription() {
        // The cast turns -999f back into -999; a real reading such as 21.6 casts to 21 and passes,
        // then rounds to 22 in the text.
        if ((int) currentTemperature == INVALID_VALUE) {
            return "No weather information";
        }
        return "Current temperature " + Math.round(currentTemperature) + "°";
    }

    private void read() {
        int icon = INVALID_VALUE;
        float current = INVALID_VALUE;
        float high = INVALID_VALUE;
        float low = INVALID_VALUE;
        String zone = null;
        // A null cursor skips to the comparisons with the defaults, so losing the provider resets
        // the cached values to INVALID_VALUE and notifies those that changed.
        Cursor cursor = context.getContentResolver().query(URI, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    icon = cursor.getInt(cursor.getColumnIndexOrThrow("icon_number"));
                    current = cursor.getFloat(cursor.getColumnIndexOrThrow("current_temperature"));
                    high = cursor.getFloat(cursor.getColumnIndexOrThrow("high_temperature"));
                    low = cursor.getFloat(cursor.getColumnIndexOrThrow("low_temperature"));
                    zone = cursor.getString(cursor.getColumnIndexOrThrow("time_zone_id"));
                }
            } finally {
                // The cursor is closed even when getColumnIndexOrThrow throws for a missing
                // column; that exception still leaves read.
                cursor.close();
            }
        }
        // The zone is replaced on every read without any notification; null makes getTimeZoneId
        // use the device zone.
        timeZoneId = zone;
        if (icon != iconNumber) {
            iconNumber = icon;
            notifyListeners(DataType.WEATHER_ICON_NUMBER, icon);
        }
        // Floats are compared exactly, so only a reading that differs in any bit notifies.
        if (current != currentTemperature) {
            currentTemperature = current;
            notifyListeners(DataType.WEATHER_CURRENT_TEMPERATURE, current);
        }
        if (high != highTemperature) {
            highTemperature = high;
            notifyListeners(DataType.WEATHER_HIGH_TEMPERATURE, high);
        }
        if (low != lowTemperature) {
            lowTemperature = low;
            notifyListeners(DataType.WEATHER_LOW_TEMPERATURE, low);
        }
    }
}
