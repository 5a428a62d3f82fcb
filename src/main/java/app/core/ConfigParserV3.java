/*
 * Lets the payload choose its own cache time and expiry, falling back to the one-hour default.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Version 3 settings: cache_duration (seconds) or expires_at (millis) set when they expire. */
public final class ConfigParserV3 extends ConfigParserV2 {
    @Override
    public ConfigResult parse(LauncherUtils clock, JSONObject config) throws JSONException {
        int cache = config.optInt("cache_duration", DEFAULT_CACHE_SECONDS);
        // An explicit expires_at wins over cache_duration. For example, cache_duration 600 at
        // clock time T gives T + 600000 ms, and the result still reports 600 seconds.
        long expires = config.has("expires_at") ? config.getLong("expires_at")
                : clock.currentTimeMillis() + cache * 1000L;
        return new ConfigResult(config.getInt("settings_version"), cache, expires, config);
    }
}
