/*
 * Groups the settings a retry loop reads: an attempt cap, an overall time budget in milliseconds,
 * a starting and a largest delay between attempts, the action to run, and the dispatcher and clock
 * it runs with. The constructor stores every value as given, with no range or order checks.
 */
package app.core;

import kotlin.jvm.functions.Function1;

/** How an action of result T is retried: attempts, overall time, back-off delays. */
public final class RetryPolicy<T> {
    public final int maxAttempts;
    public final long timeoutMillis;
    public final long initialDelayMillis;
    public final long maxDelayMillis;
    public final Function1<Object, Object> action;
    public final DispatcherScope dispatcher;
    public final Clock clock;

    public RetryPolicy(int maxAttempts, long timeoutMillis, long initialDelayMillis, long maxDelayMillis,
            Function1<Object, Object> action, DispatcherScope dispatcher, Clock clock) {
        this.maxAttempts = maxAttempts;
        this.timeoutMillis = timeoutMillis;
        this.initialDelayMillis = initialDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.action = action;
        this.dispatcher = dispatcher;
        this.clock = clock;
    }
}
