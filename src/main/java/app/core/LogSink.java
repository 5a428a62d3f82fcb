/*
 * Receives one config log event per call, with source, type, error, bytes and map.
 */
package app.core;

import java.util.Map;

/** Where config log events are recorded. */
public interface LogSink {
    void record(String source, int type, Throwable throwable, byte[] data, Map map);
}
