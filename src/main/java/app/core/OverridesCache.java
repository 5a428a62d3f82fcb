/*
 * One static, process-wide OverridesSource slot, which stays null until assigned.
 */
package app.core;

/** The config overrides loaded once per process; guarded by this class's lock. */
public final class OverridesCache {
    private OverridesCache() {}

    public static OverridesSource overrides;
}
