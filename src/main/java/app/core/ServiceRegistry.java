/*
 * Exposes AppGraph.INSTANCE as a static constant for Java callers; the class cannot be
 * instantiated.
 */
package app.core;

/** Same global context as AppGraph. */
public final class ServiceRegistry {
    public static final AppGraph shared = AppGraph.INSTANCE;

    private ServiceRegistry() {}
}
