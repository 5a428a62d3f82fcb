package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings before version 3: their values are not read, the defaults apply for an hour. */
public class ConfigParserV2 {
    static final int DEFAULT_CACHE_SECONDS = 3600;

    public ConfigResult parse(LauncherUtils clock, JSONObject config) throws JSONException {
        return new ConfigResult(0, DEFAULT_CACHE_SECONDS,
                clock.currentTimeMillis() + DEFAULT_CACHE_SECONDS * 1000L, new JSONObject());
    }
}
