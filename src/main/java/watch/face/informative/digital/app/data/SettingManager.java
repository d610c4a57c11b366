package watch.face.informative.digital.app.data;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * The process-wide home of the data sources: one shared instance per SettingType, made on first
 * use over the application context given to init (the face calls it before it registers sources).
 */
public final class SettingManager {
    private static final SettingManager instance = new SettingManager();

    private final Map<SettingType, Setting> settings = new EnumMap<>(SettingType.class);
    private Context context;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return instance;
    }

    /**
     * Binds the sources to the application of context; a new application drops the old sources.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != instance.context) {
            instance.context = app;
            instance.settings.clear();
        }
    }

    public Setting getSetting(SettingType type) {
        Setting setting = settings.get(type);
        if (setting == null) {
            setting = create(type);
            settings.put(type, setting);
        }
        return setting;
    }

    private Setting create(SettingType type) {
        switch (type) {
            case TIME:
                return new TimeSetting(context);
            case PREVIEW_TIME:
                return new PreviewTimeSetting(context);
            case LANGUAGE:
                return new LanguageSetting(context);
            case BATTERY:
                return new BatterySource(context);
            case PREVIEW_BATTERY:
                return new PreviewBattery(context);
            case ALARM:
                return new AlarmSource(context);
            case PREVIEW_ALARM:
                return new PreviewAlarm(context);
            case SENSOR:
                return new SensorSource(context);
            case PREVIEW_SENSOR:
                return new PreviewSensor(context);
            case ALTIMETER:
                return new AltimeterSource(context);
            case PREVIEW_ALTIMETER:
                return new PreviewAltimeter(context);
            case WEATHER:
                return new WeatherSource(context);
            default:
                return new PreviewWeather(context);
        }
    }
}
