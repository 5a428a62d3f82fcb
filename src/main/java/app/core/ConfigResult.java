package app.core;

import org.json.JSONObject;

/** Parsed settings: version, cache duration, when they expire, and the raw values. */
public final class ConfigResult {
    public final int settingsVersion;
    public final int cacheDurationSeconds;
    public final long expiresAtMillis;
    public final JSONObject values;

    public ConfigResult(int settingsVersion, int cacheDurationSeconds, long expiresAtMillis, JSONObject values) {
        this.settingsVersion = settingsVersion;
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.expiresAtMillis = expiresAtMillis;
        this.values = values;
    }
}
