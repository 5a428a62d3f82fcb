/*
 * The callback a Provider carries; Binding.create casts its result to the bound type.
 */
package app.core;

/** Builds an instance for the container: apply(scope being resolved, FactoryArgs or null). */
public interface BinaryFactory {
    Object apply(Object locator, Object args);
}
