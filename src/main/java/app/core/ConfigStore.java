/*
 * One callback receives each log event, with an optional error, raw bytes and an untyped map.
 */
package app.core;

import java.util.Map;

/** Takes the config's log events. */
public interface ConfigStore {
    void onLogEvent(String source, int type, Throwable throwable, byte[] data, Map map);
}
