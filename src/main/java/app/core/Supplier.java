/*
 * Untyped supplier of one value: get returns an Object, so callers must cast it.
 */
package app.core;

public interface Supplier {
    Object get();
}
