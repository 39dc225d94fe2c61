package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivivel.base.BaseApplication;

/**
 * Preferences by file name and key.
 */
public class SpUtil {

    private static SharedPreferences sp(String file) {
        return BaseApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int def) {
        return sp(file).getInt(key, def);
    }

    public static long getLong(String file, String key, long def) {
        return sp(file).getLong(key, def);
    }

    public static String getString(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void putInt(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        sp(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }
}
