/*
 * Tests ComplicationManager the way the face uses it, under Robolectric with native graphics so
 * drawn pixels can be read back. Each test builds its slot through startSlot: a setting string is
 * parsed, the manager is started, and the main looper is drained so posted work has run. Then the
 * test reads the slot's value text, its complication's fields or pixels, and the Intent a
 * simulated tap starts. The listener reads the previewMode field each time an item is added, and
 * contentUpdates and events record what the manager reported. setUp creates a fresh NORMAL-mode
 * manager, and tearDown stops whichever manager the test ended with.
 */
package app.complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.complication.info.DateComplication;
import app.complication.info.WeatherComplication;
import app.complication.widget.AlarmComplication;
import app.complication.widget.AltimeterComplication;
import app.complication.widget.BatteryComplication;
import app.shortcut.Corner;
import app.shortcut.ShortcutApp;
import c.a0.g.e0.b_2;
import c.a0.g.f_2;
import c.a0.g.u;
import com.wear.face.base.core.complication.ComplicationDataParser;
import com.wear.face.base.core.complication.TextFormatter;
import d.c.a.a.a.widget.WidgetController;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.WeatherSource;
import watch.face.informative.digital.app.mode.DisplayMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The complications as the face uses them: a slot set from its setting value, started, showing its
 * source's value, and its tap's Intent; then the complications' rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplicationManagerTest {
    /**
     * One hour in milliseconds, used to place alarm times relative to the current clock.
     */
    private static final long HOUR = 3600000L;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Listener calls in the order they happened, as "added TOP_LEFT" or "removed TOP_LEFT", so a
     * replacement can be checked for removing before adding.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Ids reported by the touch handler's callback; tap() checks only the last one, so the list
     * can grow across taps.
     */
    private final List<Integer> tappedIds = new ArrayList<>();
    /**
     * Read inside onAdded when the item is added, so a test has to set it before startSlot for the
     * new item to start active.
     */
    private boolean previewMode;
    /**
     * Counts content-listener calls; the battery test compares it before and after a level change.
     */
    private int contentUpdates;
    private ComplicationManager manager;

    /** Plays the weather app's provider. */
    public static class WeatherProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setWeather stores the
         * row here before registering the provider, and every query returns a cursor holding just
         * this row.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column order fixes the meaning of setWeather's arguments: icon number, current, high
            // and low temperature, then time zone id. MatrixCursor.addRow rejects a row whose
            // length differs from these five columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"icon_number", "current_temperature",
                    "high_temperature", "low_temperature", "time_zone_id"});
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The remaining overrides fill ContentProvider's abstract methods with empty results.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Settings are initialized before the manager is built; every test relies on this order.
        SettingManager.init(context);
        manager = newManager(DisplayMode.NORMAL);
    }

    @After
    public void tearDown() {
        // Stops the manager the test ended with; previewShowsPreviewValuesUntilPreviewModeEnds
        // stops its first manager itself before replacing it.
        manager.stop();
    }

    /** A manager as BridarixWatchFace makes it, its listener bringing items to the face's state. */
    private ComplicationManager newManager(DisplayMode mode) {
        ComplicationManager created = new ComplicationManager(context, mode, new ComplicationManager.ComplicationListener() {
            @Override
            public void onAdded(Corner slot, WidgetController item) {
                events.add("added " + slot);
                // With previewMode true the added item starts active, which puts a battery slot on
                // its fixed preview level of 75 instead of the live level.
                item.setActive(previewMode);
            }

            @Override
            public void onRemoved(Corner slot, WidgetController item) {
                events.add("removed " + slot);
            }
        });
        // Each content change bumps the counter, so a test can see that a new source value reached
        // the face.
        created.setContentListener(() -> contentUpdates++);
        return created;
    }

    private ComplicationItem startSlot(Corner corner, String settingValue) {
        // An unknown setting string parses to NONE_OR_PUBLIC, the same as "none" (see
        // parseAndFormatOfNoneAndOfAnUnknownValue).
        manager.setComplication(corner, ComplicationManager.parseComplication(settingValue));
        // start is called again on each use, including when the manager is already running
        // (weatherAndDateSlots starts two slots); idle then runs the work that start posted to the
        // main looper.
        manager.start();
        idle();
        return manager.getSlots()[corner.getIndex()];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the corner's slot on a 720x720 surface, as the host does. */
    private Intent tap(Corner corner) {
        // The handler covers a 720x720 surface, twice the scale of SLOT_BOUNDS, which is why the
        // tap below doubles the box centre: a centre at (50,124) is tapped at (100,248).
        f_2 handler = manager.createTouchHandler(new Rect(0, 0, 720, 720));
        handler.b(new f_2.c_2() {
            @Override
            public void B(int id) {
                tappedIds.add(id);
            }
        });
        Rect box = ComplicationManager.SLOT_BOUNDS[corner.getIndex()];
        // Only the handler is given to u; TAP_UP at the doubled centre goes through the same path
        // the host uses for taps.
        new u(0, null, null, handler).tap(u.TAP_UP, box.centerX() * 2, box.centerY() * 2);
        // The reported id must be FIRST_SLOT_ID plus the corner's index, for example FIRST_SLOT_ID
        // + 1 for index 1; this holds even for an empty slot that starts no activity.
        assertEquals(Integer.valueOf(ComplicationManager.FIRST_SLOT_ID + corner.getIndex()), tappedIds.get(tappedIds.size() - 1));
        // Null when the tap started no activity, which is what the empty-slot test expects.
        return shadowOf(context).getNextStartedActivity();
    }

    private void setBattery(int level) {
        // The level is sent on a scale of 100, so it reads as a percentage; the broadcast is
        // sticky, so a receiver registered later still gets it, and idle delivers it to receivers
        // already registered.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    private void setWeather(Object... row) {
        WeatherProvider.row = row;
        // The row must be set before registration, because the provider answers every query from
        // the static field.
        Robolectric.setupContentProvider(WeatherProvider.class, "com.samsung.android.weather.provider");
    }

    @Test
    public void batterySlotDrawsTheLevelAndOpensBatterySettings() {
        // Sent before the slot starts, so 57 is the level the battery source finds when it
        // registers.
        setBattery(57);
        ComplicationItem slot = startSlot(Corner.TOP_LEFT, "battery");
        BatteryComplication battery = (BatteryComplication) slot.complication;
        // The value text is the spoken form: getText gives the bare "57%" and getValue prefixes it
        // with "Battery".
        assertEquals("Battery 57%", slot.getValue());

        // Snapshot of the counter; the level change to 80 must raise it.
        int before = contentUpdates;
        setBattery(80);
        assertEquals("80%", battery.getText());
        assertEquals("Battery 80%", slot.getValue());
        assertTrue(contentUpdates > before);

        // TL draws in the square (14,88)-(86,160); its dashed ring is lit to 80%, its icon shows
        Bitmap bitmap = Bitmap.createBitmap(ComplicationManager.DESIGN_SIZE, ComplicationManager.DESIGN_SIZE, Bitmap.Config.ARGB_8888);
        slot.getWidget().draw(new Canvas(bitmap));
        // The unsigned shift keeps only the pixel's alpha byte, so 0 means nothing was drawn
        // there.
        assertNotEquals(0, bitmap.getPixel(83, 126) >>> 24);
        assertEquals(0, bitmap.getPixel(25, 102) >>> 24);
        assertNotEquals(0, bitmap.getPixel(50, 110) >>> 24);

        Intent intent = tap(Corner.TOP_LEFT);
        assertEquals("com.samsung.android.watch.ACTION_BATTERY", intent.getAction());
        assertEquals("com.samsung.android.batterysavingsettings", intent.getPackage());
    }

    @Test
    public void alarmSlotCountsDownToTheNextAlarmAndOpensAlarms() {
        // Six hours plus 30 seconds ahead, so the few milliseconds that pass before the read still
        // leave more than 6h, which shows as "6h 0m". Progress is 6 of 24 hours, which is 25.
        long alarm = System.currentTimeMillis() + 6 * HOUR + 30000;
        context.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(alarm, null),
                PendingIntent.getBroadcast(context, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        ComplicationItem slot = startSlot(Corner.TOP_RIGHT, "alarms");
        AlarmComplication complication = (AlarmComplication) slot.complication;
        assertEquals("6h 0m", complication.getText());
        assertEquals(25f, complication.getProgress(), 0f);
        assertEquals("Next alarm in 6h 0m", slot.getValue());
        assertEquals("com.samsung.android.watch.alarm.SHOW_ALARMS", tap(Corner.TOP_RIGHT).getAction());
    }

    @Test
    public void barometerSlotShowsSensorPressureInTheCompassUnitAndOpensTheCompass() {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        // Added to the shadow SensorManager before the slot starts, so the sensor is present when
        // the complication is started.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(sensor);
        ComplicationItem slot = startSlot(Corner.BOTTOM_LEFT, "barometer");
        AltimeterComplication complication = (AltimeterComplication) slot.complication;

        // One reading of 1000 hPa. In mmHg that is about 750.06, shown as "750 mmHg". On the 900
        // to 1100 hPa scale that altimeterUnitsAndClamp shows, 1000 sits halfway, which gives
        // progress 50.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{1000f}).build());
        // The unit comes from a system setting; idle lets the change reach the complication before
        // the value is read.
        Settings.System.putString(context.getContentResolver(), "compass_pressure_unit", "mmHg");
        idle();
        assertEquals("750 mmHg", slot.getValue());
        assertEquals(50f, complication.getProgress(), 0.01f);

        Intent intent = tap(Corner.BOTTOM_LEFT);
        assertEquals("show_barometer", intent.getAction());
        assertEquals("com.samsung.android.watch.compass", intent.getComponent().getPackageName());
        // The extra marks the launch as coming from a complication.
        assertTrue(intent.getBooleanExtra("complication", false));
    }

    @Test
    public void weatherAndDateSlotsShowTheWeatherAppsValuesAndOpenItsDetail() {
        // Row values: icon 5, current 21.6, high 25.2, low 11.6. They round to 22°, 25° and 12°,
        // which the asserts below expect.
        setWeather(5, 21.6f, 25.2f, 11.6f, "Asia/Tokyo");
        ComplicationItem weatherSlot = startSlot(Corner.BOTTOM_RIGHT, "weather");
        ComplicationItem dateSlot = startSlot(Corner.TOP_LEFT, "date_and_weather");
        WeatherComplication weather = (WeatherComplication) weatherSlot.complication;
        DateComplication date = (DateComplication) dateSlot.complication;

        assertEquals("Current temperature 22°", weatherSlot.getValue());
        assertEquals(List.of("22°"), weather.buildTextNodes().texts);
        // The expected path goes through the same convertIconNumber as the complication, so this
        // checks the path format, not the icon mapping.
        assertEquals("Edge/Weather_ic/weather_ic_" + weather.weatherSource.convertIconNumber(5) + ".png",
                weather.getIconPath());
        List<String> dateTexts = date.buildTextNodes().texts;
        assertEquals(date.formatDate("MMM dd, EEE"), dateTexts.get(0));
        assertEquals("25°/12°", dateTexts.get(1));
        // The date slot's spoken value ends with the weather value, after the date part.
        assertTrue(dateSlot.getValue().endsWith(". Current temperature 22°"));

        Intent intent = tap(Corner.BOTTOM_RIGHT);
        assertEquals("com.samsung.android.weather.intent.action.DETAIL", intent.getAction());
        assertEquals(272, intent.getIntExtra("externalFrom", 0));
        assertEquals("weather", intent.getStringExtra("type"));
        // The tap must clear the target task, so the detail screen opens fresh.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void exerciseSlotsShowTheirTitleAndOpenTheirTrackerScreen() {
        // Each case: setting value, expected title and spoken value, and the data URI the tap must
        // open.
        String[][] cases = {
                {"treadmill", "Treadmill", "health://tracker.exercise/workout/treadmill"},
                {"walking", "Walking", "health://tracker.exercise/workout/walking"},
                {"water", "Water", "health://tracker.water/main"},
                {"weight_machines", "Weight machine", "health://tracker.exercise/workout/weight_machine"},
                {"womens_health", "Women's health", "health://tracker.cycle/main"},
                {"work_out", "Work out", "health://tracker.exercise/type"},
        };
        for (String[] c : cases) {
            // Every case reuses TOP_LEFT, so each iteration replaces the previous slot; c[0] as
            // the assert message names the failing case.
            ComplicationItem slot = startSlot(Corner.TOP_LEFT, c[0]);
            assertEquals(c[0], List.of(c[1]), slot.complication.buildTextNodes().texts);
            assertEquals(c[1], slot.getValue());
            Intent intent = tap(Corner.TOP_LEFT);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(c[2], intent.getDataString());
        }
    }

    @Test
    public void anEmptySlotShowsTheHostsDataAndASlotWithoutAClassShowsNothing() {
        ComplicationItem empty = startSlot(Corner.TOP_LEFT, "none");
        ComplicationItem compass = startSlot(Corner.TOP_RIGHT, "compass");
        assertNull(empty.getValue());
        // Host data is keyed by slot id: 101 reaches the TOP_LEFT empty slot, while 102 goes to
        // the compass slot, which ignores it and keeps a null value.
        manager.setValue(101, new c.a0.d.i.a("Steps 1200"));
        manager.setValue(102, new c.a0.d.i.a("N 12°"));
        assertEquals("Steps 1200", empty.getValue());
        assertNull(compass.getValue());
        // An empty slot starts no activity, though tap() still confirms the slot id was reported.
        assertNull(tap(Corner.TOP_LEFT));
        // the data stays with the slot id when the slot is set again
        assertEquals("Steps 1200", startSlot(Corner.TOP_LEFT, "none").getValue());
    }

    @Test
    public void alarmProgressAndText() {
        AlarmComplication alarm = (AlarmComplication) startSlot(Corner.TOP_LEFT, "alarms").complication;
        long now = System.currentTimeMillis();
        // Zero means no alarm: progress reads full and the text says "No alarms".
        alarm.setAlarmTime(0);
        assertEquals(100f, alarm.getProgress(), 0f);
        assertEquals("No alarms", alarm.getText());
        // 25 hours ahead is past the 24-hour scale, so progress is capped at 100 (25/24 would be
        // above it).
        alarm.setAlarmTime(now + 25 * HOUR);
        assertEquals(100f, alarm.getProgress(), 0f);
        // A time in the past floors progress at 0 and reads as no alarm.
        alarm.setAlarmTime(now - HOUR);
        assertEquals(0f, alarm.getProgress(), 0f);
        assertEquals("No alarms", alarm.getText());
    }

    @Test
    public void altimeterUnitsAndClamp() {
        AltimeterComplication altimeter = (AltimeterComplication) startSlot(Corner.TOP_LEFT, "altimeter").complication;
        // 1013.25 hPa is about 29.92 inHg, shown rounded as "30 inHg", and as "1013 hPa" in hPa.
        altimeter.setPressure(1013.25f);
        altimeter.setUnit("inHg");
        assertEquals("30 inHg", altimeter.getText());
        altimeter.setUnit("hPa");
        assertEquals("1013 hPa", altimeter.getText());
        // 900 and 1100 hPa are the two ends of the progress scale, 0 and 100.
        altimeter.setPressure(900f);
        assertEquals(0f, altimeter.getProgress(), 0f);
        altimeter.setPressure(1100f);
        assertEquals(100f, altimeter.getProgress(), 0f);
    }

    @Test
    public void weatherInvalidValuesAndIconRange() {
        int invalid = WeatherSource.INVALID_VALUE;
        // Icon number 30 is out of range and the current temperature is the invalid marker.
        setWeather(30, (float) invalid, 25.2f, 11.6f, "UTC");
        WeatherComplication weather = (WeatherComplication) startSlot(Corner.TOP_LEFT, "weather").complication;
        // The out-of-range icon falls back to 0; later, 23 is kept and -1 also falls back to 0.
        assertEquals(0, weather.iconNumber);
        // With the current temperature already invalid from the row, also invalidating the high
        // leaves "No info".
        weather.setHighTemp(invalid);
        assertEquals("No info", weather.getCurrentTempText());
        weather.setIconNumber(23);
        assertEquals(23, weather.iconNumber);
        weather.setIconNumber(-1);
        assertEquals(0, weather.iconNumber);
    }

    @Test
    public void aReplacedSlotIsRemovedAndStoppedOnce() {
        ComplicationItem old = startSlot(Corner.TOP_LEFT, "battery");
        BatteryComplication battery = (BatteryComplication) old.complication;
        events.clear();
        // Replacing a started slot must report the old item's removal before the new item's
        // addition.
        manager.setComplication(Corner.TOP_LEFT, ComplicationManager.parseComplication("alarms"));
        assertEquals(List.of("removed TOP_LEFT", "added TOP_LEFT"), events);
        // The old complication's sources are dropped as soon as it is replaced, not when the
        // manager stops.
        assertNull(battery.batterySource);
        assertNull(battery.launcher);
        // the face's removeController tears the item down again; the manager's stop follows
        old.release();
        manager.stop();
        AlarmComplication alarm = (AlarmComplication) manager.getSlots()[0].complication;
        // Stopping the manager drops the new alarm complication's source, and the next start sets
        // it again.
        assertNull(alarm.alarmSource);
        manager.start();
        assertTrue(alarm.alarmSource != null);
    }

    @Test
    public void previewShowsPreviewValuesUntilPreviewModeEnds() {
        setBattery(57);
        previewMode = true;
        ComplicationItem slot = startSlot(Corner.TOP_LEFT, "battery");
        BatteryComplication battery = (BatteryComplication) slot.complication;
        // Preview shows a fixed battery level of 75 and ignores live broadcasts, here 57 and then
        // 60.
        assertTrue(battery.isPreview());
        assertEquals(75, battery.batteryLevel);
        setBattery(60);
        assertEquals(75, battery.batteryLevel);
        // Leaving preview switches to the latest live level, 60, at once.
        slot.setActive(false);
        assertFalse(battery.isPreview());
        assertEquals(60, battery.batteryLevel);
        manager.stop();

        // A CUSTOMIZATION-mode manager starts complications in preview even though the listener
        // activates nothing.
        manager = newManager(DisplayMode.CUSTOMIZATION);
        previewMode = false;
        BatteryComplication edited = (BatteryComplication) startSlot(Corner.TOP_LEFT, "battery").complication;
        assertTrue(edited.isPreview());
        assertEquals(75, edited.batteryLevel);
    }

    @Test
    public void parseAndFormatOfNoneAndOfAnUnknownValue() {
        // Unknown setting values such as "sundial" map to the same ShortcutApp as "none".
        assertEquals(ShortcutApp.NONE_OR_PUBLIC, ComplicationManager.parseComplication("none"));
        assertEquals(ShortcutApp.NONE_OR_PUBLIC, ComplicationManager.parseComplication("sundial"));
        assertEquals(ShortcutApp.DATE_AND_WEATHER, ComplicationManager.parseComplication("date_and_weather"));

        Bundle extras = new Bundle();
        // The parser gives null for a null bundle, a bundle without the provider key, or an
        // unknown provider, but passes through "none" and known names.
        assertNull(ComplicationDataParser.parse(null));
        assertNull(ComplicationDataParser.parse(extras));
        extras.putString(b_2.EXTRA_PROVIDER, "none");
        assertEquals("none", ComplicationDataParser.parse(extras));
        extras.putString(b_2.EXTRA_PROVIDER, "sundial");
        assertNull(ComplicationDataParser.parse(extras));
        extras.putString(b_2.EXTRA_PROVIDER, "battery");
        assertEquals("battery", ComplicationDataParser.parse(extras));

        // Unknown names are shown with the same label as "none".
        assertEquals("None", TextFormatter.format(context, "none"));
        assertEquals("None", TextFormatter.format(context, "sundial"));
        assertEquals("Date and weather", TextFormatter.format(context, "date_and_weather"));
    }
}
