/*
 * Shows barometric pressure from the sensor setting in the unit chosen in the altimeter setting,
 * converting the raw value only for inHg and mmHg. onStart registers both settings, starts their
 * preview counterparts, subscribes to unit and pressure events and calls refresh; onStop reverses
 * this and nulls the fields. The fill maps the raw pressure over a fixed 920..1080 band, whatever
 * unit is displayed.
 */
package app.complication.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import watch.face.informative.digital.app.mode.DisplayMode;
import watch.face.informative.digital.app.data.AltimeterSource;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataRegistry;
import watch.face.informative.digital.app.data.DataType;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.data.PreviewAltimeter;
import watch.face.informative.digital.app.data.PreviewSensor;
import watch.face.informative.digital.app.data.SensorSource;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.SettingType;
import watch.face.informative.digital.app.complication.widget.base.BaseGraphComplication;

import java.util.Locale;

/**
 * Complication showing atmospheric pressure in the selected unit.
 * The pressure is measured by sensor and clamped to the range 920 to 1080 to be shown in the circular progress
 */
public class AltimeterComplication extends BaseGraphComplication {

    public AltimeterSource altimeterSource;
    public SensorSource sensorSource;

    public PreviewAltimeter previewAltimeter;
    public PreviewSensor previewSensor;

    /**
     * Raw sensor pressure. getProgress uses it unconverted, while getText converts it according to
     * unit.
     */
    public float pressure;
    /**
     * Unit label from the altimeter setting. "inHg" and "mmHg" trigger conversion; any other value
     * shows the raw number followed by that label.
     */
    public String unit;

    public AltimeterComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode, CurvedGraphWidget.GraphType.NORMAL_FILL);
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_altibarometer.png";
    }

    @Override
    public void onStart() {
        // Both sources must be registered before refresh reads them.
        registerAltimeter();
        registerSensor();
        refresh();
    }

    @Override
    public void onStop() {
        unregisterAltimeter();
        unregisterSensor();
    }

    @Override
    public void onEvent(DataEvent event, DataValues values) {
        if (launcher == null) {
            return;
        }

        if (isPreview()) {
            return;
        }

        // Unit and pressure arrive as separate events, and each updates only its own field.
        if (event.isType(DataType.ALTIMETER_UNIT)) {
            setUnit(values.getString());
            updateView();
        } else if (event.isType(DataType.SENSOR_BAROMETER_PRESSURE)) {
            setPressure(values.getFloat());
            updateView();
        }
    }

    @Override
    public String getContentDescription() {
        // The spoken description repeats the visible text, e.g. "760 mmHg".
        return getText();
    }

    @Override
    public float getProgress() {
        float MIN = 920;
        float MAX = 1080;

        // E.g. 1013 gives (1013 - 920) * 100 / 160 = 58.125. 900 clamps to 920 and gives 0, and
        // 1100 clamps to 1080 and gives 100.
        float clamped = Math.min(Math.max(pressure, MIN), MAX);
        return (clamped - MIN) * 100 / (MAX - MIN);
    }

    @Override
    public String getText() {
        // Rounds the converted value to a whole number, formats it with the default locale's
        // digits and appends the unit, e.g. 759.85 mmHg becomes "760 mmHg".
        return String.format(Locale.getDefault(), "%d", Math.round(getPressureValue())) + " " + unit;
    }

    @Override
    public void onTap() {
        if (launcher == null) {
            return;
        }
        // Opens the compass app's barometer view in a new task, with an extra marking the launch
        // as coming from a complication.
        launcher.startActivity(new Intent()
                .setComponent(new ComponentName("com.samsung.android.watch.compass",
                        "com.samsung.android.watch.samsungcompass.main.MainActivity"))
                .setAction("show_barometer")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("complication", true));
    }

    @Override
    public void refresh() {
        // Preview reads both values from the preview sources so live readings stay out of
        // previews.
        if (isPreview()) {
            setUnit(previewAltimeter.getUnit());
            setPressure(previewSensor.getBarometerPressure());
        } else {
            setUnit(altimeterSource.getUnit());
            setPressure(sensorSource.getBarometerPressure());
        }
    }

    public final float getPressureValue() {
        // The unit comparison is exact and case-sensitive. Calling equals on the literal also lets
        // a null unit fall through to the raw value without throwing.
        if ("inHg".equals(unit)) {
            return convertToInHg(pressure);
        }

        if ("mmHg".equals(unit)) {
            return convertToMmHg(pressure);
        }

        return pressure;
    }

    /**
     * E.g. 1013 * 0.0296 = 29.98, displayed as 30.
     */
    public final float convertToInHg(float pressure) {
        return pressure * 0.0296f;
    }

    /**
     * E.g. 1013 * 0.7501 = 759.85, displayed as 760.
     */
    public final float convertToMmHg(float pressure) {
        return pressure * 0.7501f;
    }

    /**
     * Fetches the altimeter setting, registers it for the display mode, listens for unit changes
     * and starts the preview altimeter; unregisterAltimeter undoes each step.
     */
    public final void registerAltimeter() {
        altimeterSource = (AltimeterSource) SettingManager.getInstance().getSetting(SettingType.ALTIMETER);
        DataRegistry.register(altimeterSource, displayMode);
        altimeterSource.addListener(DataType.ALTIMETER_UNIT, this);

        previewAltimeter = (PreviewAltimeter) SettingManager.getInstance().getSetting(SettingType.PREVIEW_ALTIMETER);
        previewAltimeter.start();
    }

    /**
     * Same pattern for the sensor setting and barometer pressure events, plus the preview sensor;
     * unregisterSensor undoes it.
     */
    public final void registerSensor() {
        sensorSource = (SensorSource) SettingManager.getInstance().getSetting(SettingType.SENSOR);
        DataRegistry.register(sensorSource, displayMode);
        sensorSource.addListener(DataType.SENSOR_BAROMETER_PRESSURE, this);

        previewSensor = (PreviewSensor) SettingManager.getInstance().getSetting(SettingType.PREVIEW_SENSOR);
        previewSensor.start();
    }

    public final void unregisterAltimeter() {
        DataRegistry.unregister(altimeterSource, displayMode);
        altimeterSource.removeListener(DataType.ALTIMETER_UNIT, this);
        altimeterSource = null;

        previewAltimeter.stop();
        previewAltimeter = null;
    }

    public final void unregisterSensor() {
        DataRegistry.unregister(sensorSource, displayMode);
        sensorSource.removeListener(DataType.SENSOR_BAROMETER_PRESSURE, this);
        sensorSource = null;

        previewSensor.stop();
        previewSensor = null;
    }

    public final void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }
}
