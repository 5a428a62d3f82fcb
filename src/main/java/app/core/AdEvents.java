/*
 * Validates an ad key and then counts it in a shared atomic counter.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;

/** Ad events: each needs a key, and all are counted. */
public final class AdEvents {
    private AdEvents() {}

    public static final AtomicLong recorded = new AtomicLong();

    public static String record(String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Ad key must not be empty");
        // The counter only moves after the key passes the check, so rejected keys are never
        // counted.
        recorded.incrementAndGet();
        return key;
    }
}
