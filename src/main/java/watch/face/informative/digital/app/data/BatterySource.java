/*
 * Keeps a cached battery percent in step with the battery-changed broadcast. The sticky intent
 * returned by registration sets the value at once. Listeners hear only when the whole-number
 * percent differs from the cached one.
 */
package watch.face.informative.digital.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

/**
 * The battery level, from the sticky battery broadcast: level * 100 / scale. While started it tells
 * BATTERY_PERCENT listeners each change.
 */
public class BatterySource extends Setting {
    private int percent;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
        }
    };

    public BatterySource(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // registerReceiver returns the last sticky battery intent, so the percent is known without
        // waiting for the next broadcast; null leaves percent unchanged.
        Intent sticky = context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            update(sticky);
        }
    }

    @Override
    public void stop() {
        context.unregisterReceiver(receiver);
    }

    public int getBatteryPercent() {
        return percent;
    }

    public String getBatteryDescription() {
        return String.format(Locale.getDefault(), "Battery %d%%", percent);
    }

    private void update(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scale defaults to 100, so a missing scale reads the level as the percent; integer
        // division rounds down: level 37 of scale 50 gives 3700 / 50 = 74.
        int value = level * 100 / scale;
        if (value != percent) {
            percent = value;
            notifyListeners(DataType.BATTERY_PERCENT, value);
        }
    }
}
