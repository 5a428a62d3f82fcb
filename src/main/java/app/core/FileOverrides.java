/*
 * The value must be non-null, and a null fails at construction rather than later in getFile.
 * isAvailable is always true.
 */
package app.core;

/** An overrides source that holds a value (the overrides file, or the overrides parsed from it). */
public final class FileOverrides implements OverridesSource {
    private final Object value;

    public FileOverrides(Object value) {
        if (value == null) throw new NullPointerException();
        this.value = value;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Object getFile() {
        return value;
    }
}
