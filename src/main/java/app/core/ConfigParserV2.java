/*
 * The version always comes from settings_version, and the expiry is always one hour after the
 * clock's current time.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings before version 3: their version and values, kept for the default cache time (an hour). */
public class ConfigParserV2 {
    static final int DEFAULT_CACHE_SECONDS = 3600;

    public ConfigResult parse(LauncherUtils clock, JSONObject config) throws JSONException {
        // getInt throws JSONException when settings_version is missing or not numeric.
        return new ConfigResult(config.getInt("settings_version"), DEFAULT_CACHE_SECONDS,
                clock.currentTimeMillis() + DEFAULT_CACHE_SECONDS * 1000L, config);
    }
}
