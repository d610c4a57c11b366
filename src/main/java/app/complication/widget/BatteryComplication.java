/*
 * Shows the watch battery percentage as text and as a dashed fill, read from the battery setting
 * or, in preview, from preview battery data. onStart registers the setting for the display mode,
 * subscribes to percent events, starts the preview source and calls refresh; onStop reverses each
 * step and nulls both fields. Live percent events update the level and redraw, but they are
 * ignored in preview.
 */
package app.complication.widget;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import watch.face.informative.digital.app.mode.DisplayMode;
import watch.face.informative.digital.app.data.BatterySource;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataRegistry;
import watch.face.informative.digital.app.data.DataType;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.data.PreviewBattery;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.SettingType;
import watch.face.informative.digital.app.complication.widget.base.BaseGraphComplication;

/**
 * Complication showing percentage of watch battery
 */
public class BatteryComplication extends BaseGraphComplication {

    public BatterySource batterySource;

    /**
     * The percent is used directly as both the fill amount and the text, e.g. 73 gives progress 73
     * and "73%".
     */
    public int batteryLevel;

    public PreviewBattery previewBattery;

    public BatteryComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode, CurvedGraphWidget.GraphType.DASH_FILL);
    }

    @Override
    public void onStart() {
        batterySource = (BatterySource) SettingManager.getInstance().getSetting(SettingType.BATTERY);
        DataRegistry.register(batterySource, displayMode);
        batterySource.addListener(DataType.BATTERY_PERCENT, this);

        previewBattery = (PreviewBattery) SettingManager.getInstance().getSetting(SettingType.PREVIEW_BATTERY);
        previewBattery.start();

        // Called after both sources are set, since it reads one of them depending on isPreview().
        refresh();
    }

    @Override
    public void onStop() {
        DataRegistry.unregister(batterySource, displayMode);
        batterySource.removeListener(DataType.BATTERY_PERCENT, this);
        batterySource = null;

        previewBattery.stop();
        previewBattery = null;
    }

    @Override
    public void onEvent(DataEvent event, DataValues values) {
        // Without a launcher there is nothing to redraw, so the event is dropped.
        if (launcher == null) {
            return;
        }

        // In preview the level comes from previewBattery through refresh, so live events must not
        // replace it.
        if (isPreview()) {
            return;
        }

        if (event.isType(DataType.BATTERY_PERCENT)) {
            setBatteryLevel(values.getInt());
            updateView();
        }
    }

    @Override
    public String getContentDescription() {
        // Reads the live setting, which is null after onStop.
        return batterySource.getBatteryDescription();
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_edge_battery.png";
    }

    @Override
    public float getProgress() {
        return batteryLevel;
    }

    @Override
    public String getPreviewText() {
        // Fixed preview text, independent of the percent that refresh loads from previewBattery.
        return "100%";
    }

    @Override
    public String getText() {
        return batteryLevel + "%";
    }

    @Override
    public void refresh() {
        if (isPreview()) {
            setBatteryLevel(previewBattery.getBatteryPercent());
        } else {
            setBatteryLevel(batterySource.getBatteryPercent());
        }
    }

    @Override
    public void onTap() {
        if (launcher == null) {
            return;
        }
        // Opens the battery screen in the named settings package, in a new task.
        launcher.startActivity(new Intent()
                .setAction("com.samsung.android.watch.ACTION_BATTERY")
                .setPackage("com.samsung.android.batterysavingsettings")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
