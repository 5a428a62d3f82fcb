/*
 * Exposes the DependencyScope a component owns through one accessor.
 */
package app.core;

/** An Android component that owns a scope. */
public interface ScopeOwner {
    DependencyScope scope();
}
