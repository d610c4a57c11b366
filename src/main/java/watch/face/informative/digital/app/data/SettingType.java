package watch.face.informative.digital.app.data;

/**
 * One key per live source and per preview setting that SettingManager hands out.
 */
public enum SettingType {
    TIME,
    PREVIEW_TIME,
    LANGUAGE,
    BATTERY,
    PREVIEW_BATTERY,
    ALARM,
    PREVIEW_ALARM,
    SENSOR,
    PREVIEW_SENSOR,
    ALTIMETER,
    PREVIEW_ALTIMETER,
    WEATHER,
    PREVIEW_WEATHER
}
