/*
 * Holds two shared KeyPath factories built from fixed key strings.
 */
package app.core;

public final class PropertyKeys {
    public static final KeyPath.Factory effectKey = KeyPath.Factory.create("ef");
    public static final KeyPath.Factory typeKey = KeyPath.Factory.create("ty", "v");
}
