/*
 * Immutable holder: the NestedMap reference is final, but the map's contents can still change.
 */
package app.core;

/** Overrides read from the file: package to (name to value). */
public final class ParsedOverrides {
    public final NestedMap values;

    public ParsedOverrides(NestedMap values) {
        this.values = values;
    }
}
