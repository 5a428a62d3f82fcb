/*
 * Exposes Defaults.value as a raw List for callers wanting a static field.
 */
package app.core;

import java.util.List;

/** The shared empty list (Defaults.value). */
public final class ListHolder {
    public static final List list = Defaults.value;

    private ListHolder() {}
}
