/*
 * A one-constant enum, so the result has exactly one instance and can be compared by identity.
 */
package app.core;

/** The single "no value" result of container tasks. */
public enum VoidResult {
    INSTANCE
}
