/*
 * Keeps one process-wide container reference; it is null until the application assigns it, and
 * volatile so other threads see the assignment.
 */
package app.core;

/** Holds the started container for the app's global lookups. */
public final class RuntimeSupport {
    /** The started container; set by the application at start. */
    public static volatile DependencyContainer globalKoin;

    private RuntimeSupport() {}
}
