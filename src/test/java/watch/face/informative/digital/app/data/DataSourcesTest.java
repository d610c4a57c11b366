/*
 * Exercises the app's data sources by sending the broadcasts and settings changes they follow,
 * then reading both their getters and the events their listeners receive. setUp initialises
 * SettingManager with the application before each test. Sources are fetched from it by SettingType
 * and begin following the system once registered with DataRegistry for a display mode. The events
 * list records each listener call as TYPE=value, so tests can check both which events fired and
 * their order.
 */
package watch.face.informative.digital.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watch.face.informative.digital.app.mode.DisplayMode;

@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {
    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test calls getInstance(), so init runs first every time.
        SettingManager.init(app);
    }

    /**
     * Fetches the shared source and registers it for NORMAL. It then adds a listener that checks
     * the event matches the requested type and records it. The value is read as a long for
     * ALARM_TARGET, as a string for LANGUAGE_COUNTRY_CODE, and as an int otherwise.
     */
    private Setting listen(SettingType type, DataType dataType) {
        Setting source = SettingManager.getInstance().getSetting(type);
        DataRegistry.register(source, DisplayMode.NORMAL);
        source.addListener(dataType, (event, values) -> {
            assertTrue(event.isType(dataType));
            events.add(event.getType() + "=" + (dataType == DataType.ALARM_TARGET ? values.getLong()
                    : dataType == DataType.LANGUAGE_COUNTRY_CODE ? values.getString() : values.getInt()));
        });
        return source;
    }

    /**
     * Counts receivers on the shadow application whose filter takes ACTION_BATTERY_CHANGED; this
     * is how the tests see whether the battery source is listening.
     */
    private int batteryReceivers() {
        int n = 0;
        for (var wrapper : shadowOf(app).getRegisteredReceivers()) {
            n += wrapper.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void registryStartsOnFirstAndStopsOnLastRegistration() {
        Setting battery = SettingManager.getInstance().getSetting(SettingType.BATTERY);
        // getSetting returns one instance per type, so registrations from both modes count against
        // the same source.
        assertEquals(battery, SettingManager.getInstance().getSetting(SettingType.BATTERY));
        DataRegistry.register(battery, DisplayMode.NORMAL);
        DataRegistry.register(battery, DisplayMode.CUSTOMIZATION);
        // Two registrations still give one receiver. Unregistering one of the two leaves it in
        // place, and only the last unregister removes it.
        assertEquals(1, batteryReceivers());
        DataRegistry.unregister(battery, DisplayMode.CUSTOMIZATION);
        assertEquals(1, batteryReceivers());
        DataRegistry.unregister(battery, DisplayMode.NORMAL);
        assertEquals(0, batteryReceivers());
    }

    @Test
    public void batteryPercentFromTheBatteryBroadcast() {
        BatterySource battery = (BatterySource) listen(SettingType.BATTERY, DataType.BATTERY_PERCENT);
        // A level of 40 on a scale of 50 gives 40 × 100 / 50 = 80 percent. Idling the looper lets
        // the receiver run before the check.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowMainLooper().idle();
        assertEquals(80, battery.getBatteryPercent());
    }

    private static long at(int h, int m, int s) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other field, so equal arguments always give
        // equal instants in local time.
        calendar.clear();
        calendar.set(2030, Calendar.JANUARY, 2, h, m, s);
        return calendar.getTimeInMillis();
    }

    @Test
    public void timeHoursIn12And24HourModeAndTicks() {
        long[] now = {at(13, 5, 9)};
        // Overrides the clock so hours and minutes come from now[0], which the test changes
        // between steps.
        TimeSetting time = new TimeSetting(app) {
            @Override public long getCurrentTimeMillis() {
                return now[0];
            }
        };
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertTrue(time.is24Hour());
        assertEquals(13, time.getHour());
        // In 24-hour mode at 13:05, the 12-hour value is 13 - 12 = 1.
        assertEquals(1, time.getHour12());
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertFalse(time.is24Hour());
        now[0] = at(0, 30, 0);
        assertEquals(0, time.getHour());
        // At 00:30 the 0–23 hour is 0, while the 12-hour clock shows 12 rather than 0.
        assertEquals(12, time.getHour12());
        TimeSetting preview = (TimeSetting) SettingManager.getInstance().getSetting(SettingType.PREVIEW_TIME);
        // The preview-time source is expected to show 10:08 whatever the clock says.
        assertEquals(10, preview.getHour());
        assertEquals(8, preview.getMinute());

        // Registered only now, so the checks above add no events.
        DataRegistry.register(time, DisplayMode.NORMAL);
        for (DataType type : List.of(DataType.HOUR_0_23, DataType.MINUTE, DataType.IS_24HOUR_MODE)) {
            time.addListener(type, (event, values) -> events.add(event.getType() + "=" + values.getInt()));
        }
        // Moving to 00:31 and letting a second pass reports only the minute, because the hour and
        // the mode did not change.
        now[0] = at(0, 31, 0);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // Switching the setting to 24 is expected to give IS_24HOUR_MODE=1, with no time events
        // since the clock has not moved.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // ACTION_TIME_CHANGED at 01:00 makes the source re-read the clock. Both the hour and the
        // minute changed, so both fire, hour first.
        now[0] = at(1, 0, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowMainLooper().idle();
        assertEquals(List.of("MINUTE=31", "IS_24HOUR_MODE=1", "HOUR_0_23=1", "MINUTE=0"), events);
        DataRegistry.unregister(time, DisplayMode.NORMAL);
    }

    @Test
    public void nextAlarmClockAndItsUpcomingAndRemainingRules() {
        AlarmSource alarm = (AlarmSource) listen(SettingType.ALARM, DataType.ALARM_TARGET);
        // Sets the next alarm clock three hours ahead on the shadow alarm manager. The change
        // broadcast makes the source read it back, and it is reported once as its epoch millis.
        long at = System.currentTimeMillis() + 3 * 3600000L;
        app.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(at, null),
                PendingIntent.getBroadcast(app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        app.sendBroadcast(new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
        shadowMainLooper().idle();
        assertEquals(List.of("ALARM_TARGET=" + at), events);

        assertFalse(alarm.hasUpcomingAlarm(2000, 2000));
        assertFalse(alarm.hasUpcomingAlarm(1000, 0));
        // 45 minutes and 59 seconds format as 45m, so the leftover seconds are dropped rather than
        // rounded up.
        assertEquals("45m", alarm.formatRemainingTime(45 * 60000L + 59000));
    }

    @Test
    public void localeFromTheConfiguration() {
        LanguageSetting language = (LanguageSetting) listen(SettingType.LANGUAGE, DataType.LANGUAGE_COUNTRY_CODE);
        // New qualifiers switch the configuration to Japanese in Japan. The locale broadcast then
        // makes the source re-read it, giving country JP and one event with ja_JP, the language
        // and country joined by an underscore.
        RuntimeEnvironment.setQualifiers("ja-rJP");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowMainLooper().idle();
        assertEquals("JP", language.getCountryCode());
        assertEquals(List.of("LANGUAGE_COUNTRY_CODE=ja_JP"), events);
    }
}
