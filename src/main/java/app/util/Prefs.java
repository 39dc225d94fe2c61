package app.util;

/**
 * The app's general settings file on top of SpUtil; a missing key reads as "".
 */
public class Prefs {
    private static final String FILE = "prefs";
    private static final String WEATHER = "weather";

    public static String getString(String key) {
        return SpUtil.getString(FILE, key, "");
    }

    public static void putString(String key, String value) {
        SpUtil.putString(FILE, key, value);
    }

    public static String getWeather() {
        return getString(WEATHER);
    }

    public static void saveWeather(String json) {
        putString(WEATHER, json);
    }
}
