/*
 * Extending Kotlin's Lambda makes subclasses count as functions of the given arity. toString
 * prints only the simple class name.
 */
package app.core;

import kotlin.jvm.internal.Lambda;

/** Base of the container's function objects (Kotlin lambdas), named by their class. */
public abstract class FactoryFunctionBase extends Lambda<Object> {
    protected FactoryFunctionBase(int arity) {
        super(arity);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
