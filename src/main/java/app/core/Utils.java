package app.core;

public final class Utils {
    public static int hashInt(int value) {
        return Integer.hashCode(value);
    }

    /** PreferenceHelper.putBoolean under the name BatchNotificationsFunction uses. */
    public static void putBoolean(android.content.SharedPreferences prefs, String key, boolean value) {
        PreferenceHelper.putBoolean(prefs, key, value);
    }
}
