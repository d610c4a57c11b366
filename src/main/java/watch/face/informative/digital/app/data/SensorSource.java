/*
 * Caches the latest reading of the default pressure sensor. The listener compares each reading
 * with the cache and notifies only on a change, and getBarometerPressure returns the cache.
 */
package watch.face.informative.digital.app.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The barometric pressure in hPa, from the pressure sensor (0 until its first reading). While
 * started it listens to the sensor and tells SENSOR_BAROMETER_PRESSURE listeners each change.
 */
public class SensorSource extends Setting {
    private float pressure;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a pressure sensor, values[0] is the atmospheric pressure in hPa.
            float value = event.values[0];
            if (value != pressure) {
                pressure = value;
                notifyListeners(DataType.SENSOR_BAROMETER_PRESSURE, value);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorSource(Context context) {
        super(context);
    }

    @Override
    public void start() {
        SensorManager manager = context.getSystemService(SensorManager.class);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Without a pressure sensor nothing is registered, so pressure keeps its last value and no
        // events are sent.
        if (sensor != null) {
            manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void stop() {
        context.getSystemService(SensorManager.class).unregisterListener(sensorListener);
    }

    public float getBarometerPressure() {
        return pressure;
    }
}
