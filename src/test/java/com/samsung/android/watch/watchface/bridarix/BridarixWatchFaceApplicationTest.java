/*
 * Checks that Robolectric starts the manifest's application class and that its start leaves
 * exactly five analytics entries: one set to "0" and four set to "none".
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts with the analytics defaults. */
@RunWith(RobolectricTestRunner.class)
public class BridarixWatchFaceApplicationTest {
    @Test
    public void startSeedsTheAnalyticsDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BridarixWatchFaceApplication);
        SharedPreferences values = app.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        // Exactly five entries, so start adds no other keys.
        assertEquals(5, values.getAll().size());
        assertEquals("0", values.getString("WFS5080", null));
        for (String key : new String[] {"WFS5081", "WFS5082", "WFS5083", "WFS5084"}) {
            assertEquals("none", values.getString(key, null));
        }
    }
}
