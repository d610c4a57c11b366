/*
 * Tests BackupUtil, which holds the face's settings backed by a settings file and a result file.
 * It checks the default values, which values each key accepts, the order of keys and the resulting
 * option indices, and that nothing is written unless saving is on. With saving on, a value set in
 * one store can be loaded by a fresh store and heard by another live store's listener.
 * notifyRestored reloads live stores from the result file and tells their listeners every key in
 * order.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupUtilTest {
    /**
     * Both file names are shared with BridarixWatchFaceServiceTest, which writes and reads the
     * same result file.
     */
    private static final String SETTINGS = "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml";
    private static final String RESULT = "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private BackupUtil store(boolean saving) throws Exception {
        // Saving is set before load here; with it off, trySet leaves no result file (see the end
        // of the first test).
        BackupUtil store = new BackupUtil(context, SETTINGS, RESULT);
        store.setSaving(saving);
        store.load();
        return store;
    }

    /**
     * Sets a key to its own current value, as the face does when it hears a change; the result
     * tells whether the value was accepted.
     */
    private static boolean reapply(BackupUtil store, String key) {
        return store.trySet(key, store.getString(key));
    }

    @Test
    public void defaultsAllowedValuesPositionsAndOptionIndices() throws Exception {
        BackupUtil store = store(false);
        assertEquals("character_1", store.getString("character"));
        assertEquals("bottom_clock_date", store.getString("clocktype"));
        assertEquals("none", store.getString("complication-br-edge"));
        // indexOfKey follows the declared key order: character first, then clocktype.
        assertEquals(0, store.indexOfKey("character"));
        assertEquals(1, store.indexOfKey("clocktype"));
        // resolveOption gives the position of the key's current value in its allowed values:
        // character_1 is 0 and bottom_clock_date is 1. After the changes below, character_2 gives
        // 1 and bottom_clock gives 0, so bottom_clock comes before bottom_clock_date.
        assertEquals(0, store.resolveOption(store.indexOfKey("character")));
        assertEquals(1, store.resolveOption(1));

        // A value outside the allowed ones, or an unknown key, is refused and leaves the stored
        // value unchanged.
        assertFalse(store.trySet("character", "character_3"));
        assertFalse(store.trySet("unknown", "x"));
        assertEquals("character_1", store.getString("character"));
        assertTrue(store.trySet("character", "character_2"));
        assertTrue(store.trySet("clocktype", "bottom_clock"));
        assertTrue(store.trySet("complication-tl-edge", "battery"));
        assertEquals(1, store.resolveOption(0));
        assertEquals(0, store.resolveOption(1));
        assertEquals("battery", store.getString("complication-tl-edge"));
        // Without saving, accepted changes stay in memory and no result file appears.
        assertFalse(context.getFileStreamPath(RESULT).exists());
    }

    @Test
    public void savedValuesLoadAgainAndReachOtherLiveStores() throws Exception {
        // Both stores re-apply what they hear through trySet, as the face does.
        List<String> applied = new ArrayList<>();
        // Both stores save, so each can be told about the other's writes.
        BackupUtil other = store(true);
        BackupUtil store = store(true);
        BackupUtil.SettingsListener listener = keys -> {
            applied.addAll(keys);
            // Re-applying on other has to succeed, which means other already holds the new value
            // when its listener runs.
            assertTrue(reapply(other, keys.get(0)));
        };
        BackupUtil.SettingsListener back = keys -> reapply(store, keys.get(0));
        other.addListener(listener);
        store.addListener(back);
        assertTrue(store.trySet("complication-bl-edge", "weather"));

        // A fresh store that does not save still loads what the saving store wrote.
        assertEquals("weather", store(false).getString("complication-bl-edge"));
        assertEquals("weather", other.getString("complication-bl-edge"));
        // Other's listener ran just once, so the re-applies did not bounce back and forth.
        assertEquals(List.of("complication-bl-edge"), applied);
        other.removeListener(listener);
        store.removeListener(back);
    }

    @Test
    public void restoreReloadsLiveStoresAndReappliesEveryKey() throws Exception {
        BackupUtil store = store(true);
        List<String> applied = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        BackupUtil.SettingsListener listener = keys -> {
            applied.addAll(keys);
            seen.add(store.getString("character"));
        };
        store.addListener(listener);
        // The restored file holds only the character key; the other keys keep their defaults after
        // the reload.
        try (FileOutputStream out = context.openFileOutput(RESULT, Context.MODE_PRIVATE)) {
            out.write("<result><item key=\"character\" value=\"character_2\"/></result>".getBytes());
        }
        // Every live store reloads from the file, then its listeners get all six keys in declared
        // order in a single call.
        BackupUtil.notifyRestored(context);

        assertEquals(List.of("character", "clocktype", "complication-tl-edge", "complication-tr-edge",
                "complication-bl-edge", "complication-br-edge"), applied);
        // When the listener ran, the store already held the restored character, so the reload
        // comes before the notification.
        assertEquals(List.of("character_2"), seen);
        assertEquals("bottom_clock_date", store.getString("clocktype"));
        store.removeListener(listener);
    }
}
