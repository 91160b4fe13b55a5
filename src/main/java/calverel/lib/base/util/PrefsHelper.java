package calverel.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings. Every instance uses the same preferences file, so a value
 * written through one instance is read through any other.
 */
public class PrefsHelper {
    private static final String FILE_NAME = "app_prefs";
    private final SharedPreferences preferences;

    public PrefsHelper(Context context, boolean flag) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
