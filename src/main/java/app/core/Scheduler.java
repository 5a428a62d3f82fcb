/*
 * Supplies a shared factory that makes a new, unsynchronized HashMap on every call, so no two
 * callers share one map.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared factories for timed state. */
public final class Scheduler {
    private Scheduler() {}

    /** Makes the empty map that a {@link TimedCache} keeps its entries in. */
    public static final Callable<Map<Object, Object>> createEmptyMap = HashMap::new;
}
