/*
 * Supplies a value of T on each call to get.
 */
package app.core;

/** Supplies an instance on each get. */
public interface InstanceProvider<T> {
    T get();
}
