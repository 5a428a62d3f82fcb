/*
 * A singleton: isAvailable is always false and getFile always throws, so callers must check
 * availability first.
 */
package app.core;

/** No overrides. */
public final class EmptyOverrides implements OverridesSource {
    public static final EmptyOverrides INSTANCE = new EmptyOverrides();

    private EmptyOverrides() {}

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public Object getFile() {
        throw new IllegalStateException("No overrides");
    }
}
