/*
 * Holds a map that a caller-supplied factory builds once, together with the time unit that entry
 * times use.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Entries kept with times in the cache's unit; the map comes from the given factory. */
public final class TimedCache {
    public final Map<Object, Object> entries;
    public final TimeUnit unit;

    public TimedCache(Callable<Map<Object, Object>> mapFactory, TimeUnit unit) {
        try {
            this.entries = mapFactory.call();
        } catch (Exception e) {
            // Callable.call declares Exception, so any failure of the factory is rethrown
            // unchecked with the original as its cause, and no cache is built.
            throw new IllegalStateException(e);
        }
        this.unit = unit;
    }
}
