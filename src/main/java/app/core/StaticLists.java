package app.core;

import java.util.List;

/** The shared empty list (Defaults.value). */
public final class StaticLists {
    public static final List items = Defaults.value;

    private StaticLists() {}
}
