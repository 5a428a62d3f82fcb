/*
 * Callers must check isAvailable before calling getFile, and must cast the Object that getFile
 * returns.
 */
package app.core;

/** An optional overrides value: the file to read or what was read from it. */
public interface OverridesSource {
    boolean isAvailable();

    /** The value; throws IllegalStateException when none is available. */
    Object getFile();
}
