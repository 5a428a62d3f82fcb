/*
 * One call returns the overrides object; its type and nullability are left to the implementation.
 */
package app.core;

/** Reads the config overrides. */
public interface ConfigReader {
    Object loadOverrides();
}
