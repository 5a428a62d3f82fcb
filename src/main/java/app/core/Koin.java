/*
 * Declares resolution of an instance by qualifier, type and parameters.
 */
package app.core;

import kotlin.reflect.KClass;

/** A scope of the container: resolves a type key to an instance (see DependencyScope). */
public interface Koin {
    Object resolve(Object qualifier, KClass<?> key, FactoryArgs params);
}
