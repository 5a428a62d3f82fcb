/*
 * An abstract base for a named, described transform bound to a host, where subclasses supply
 * transform. The statics are shared constants: an immutable empty list, and the Kotlin Unit object
 * used as the no-value marker.
 */
package app.core;

import java.util.Collections;
import java.util.List;

/** A named transform of a host; also holds the shared default values. */
public abstract class Defaults {
    /** No parameters. */
    public static final List value = Collections.emptyList();
    /** No value. */
    public static final Object defaultValue = kotlin.Unit.INSTANCE;

    public final Host host;
    public final String name;
    public final String description;

    protected Defaults(Host host, String name, String description) {
        this.host = host;
        this.name = name;
        this.description = description;
    }

    public abstract Object transform(Object input);
}
