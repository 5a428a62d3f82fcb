/*
 * Provider hands out a source through get() instead of callers holding one directly.
 */
package app.core;

/** A source of config values. */
public interface ConfigSource {
    interface Provider {
        ConfigSource get();
    }
}
