/*
 * A listener contract with one method that takes and returns nothing.
 */
package app.core;

/** Told once when its scope closes. */
public interface ScopeCallback {
    void onScopeClosed();
}
