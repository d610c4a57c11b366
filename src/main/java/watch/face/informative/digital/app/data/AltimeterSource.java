package watch.face.informative.digital.app.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * The pressure unit the user chose in the compass app ("hPa", "inHg" or "mmHg"). Only that app
 * holds it: it is read from the system setting Settings.System "compass_pressure_unit" ("hPa" when
 * unset). While started it observes that setting and tells ALTIMETER_UNIT listeners each change.
 */
public class AltimeterSource extends Setting {
    private static final String SETTING = "compass_pressure_unit";

    private String last;

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            String unit = getUnit();
            if (!unit.equals(last)) {
                last = unit;
                notifyListeners(DataType.ALTIMETER_UNIT, unit);
            }
        }
    };

    public AltimeterSource(Context context) {
        super(context);
    }

    @Override
    public void start() {
        last = getUnit();
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(SETTING), false, observer);
    }

    @Override
    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public String getUnit() {
        String unit = Settings.System.getString(context.getContentResolver(), SETTING);
        return unit == null ? "hPa" : unit;
    }
}
