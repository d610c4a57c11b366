package watch.face.informative.digital.app.data;

/**
 * The kinds of value the data sources report. The payload of each is read from DataValues: an int
 * (IS_24HOUR_MODE 1 or 0, HOUR_0_23, MINUTE, SECOND, YEAR_MONTH_DAY as yyyymmdd, BATTERY_PERCENT,
 * WEATHER_ICON_NUMBER), a float (SENSOR_BAROMETER_PRESSURE in hPa, the WEATHER_*_TEMPERATURE), a long
 * (ALARM_TARGET, epoch ms, 0 for none) or a String (LANGUAGE_COUNTRY_CODE, ALTIMETER_UNIT).
 */
public enum DataType {
    IS_24HOUR_MODE,
    HOUR_0_23,
    MINUTE,
    SECOND,
    YEAR_MONTH_DAY,
    LANGUAGE_COUNTRY_CODE,
    BATTERY_PERCENT,
    ALARM_TARGET,
    SENSOR_BAROMETER_PRESSURE,
    ALTIMETER_UNIT,
    WEATHER_ICON_NUMBER,
    WEATHER_CURRENT_TEMPERATURE,
    WEATHER_HIGH_TEMPERATURE,
    WEATHER_LOW_TEMPERATURE
}
