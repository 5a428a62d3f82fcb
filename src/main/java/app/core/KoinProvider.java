/*
 * Adds a component-owned scope; provideScope simply returns koinInstance.
 */
package app.core;

/** A component with its own scope. */
public interface KoinProvider extends KoinAware {
    DependencyScope koinInstance();

    default DependencyScope provideScope() {
        return koinInstance();
    }
}
