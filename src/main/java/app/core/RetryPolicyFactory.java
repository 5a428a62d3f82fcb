/*
 * Holds a dispatcher scope and a clock. Its static create method builds RetryPolicy instances with
 * fixed numeric settings, the given action, and this factory's dispatcher and clock.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class RetryPolicyFactory {

    public static final class Companion {
    }

    public RetryPolicyFactory(DispatcherScope dispatcher, Clock clock) {
        this.dispatcher = dispatcher;
        this.clock = clock;
    }

    /**
     * Static, so the factory is passed in explicitly. A null factory fails when its fields are
     * read.
     */
    public static RetryPolicy create(RetryPolicyFactory retryPolicyFactory, Function1<Object, Object> action) {
        return new RetryPolicy<>(8, 300000L, 500L, 30000L, action, retryPolicyFactory.dispatcher, retryPolicyFactory.clock);
    }

    public final Clock clock;

    public final DispatcherScope dispatcher;

  public static final Companion Companion = new Companion();
}
