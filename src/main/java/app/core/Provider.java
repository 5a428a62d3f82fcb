/*
 * Holds one registration: scope qualifier, type key, building factory and a kind among SINGLE,
 * FACTORY and SCOPED; indexKey derives the string it is stored under.
 */
package app.core;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** A definition: for the type key in the scope qualifier, the factory that builds it and its kind. */
public final class Provider<T> {
    /** Kinds: one instance per container, a new instance per resolution, one instance per scope. */
    public static final int SINGLE = 0, FACTORY = 1, SCOPED = 2;

    public final Object scope;
    public final KClass<T> key;
    public final BinaryFactory factory;
    public final int kind;

    public Provider(Object scope, KClass<T> key, BinaryFactory factory, int kind) {
        this.scope = scope;
        this.key = key;
        this.factory = factory;
        this.kind = kind;
    }

    /** The registry key of a type with its qualifier in a scope qualifier. */
    public static String indexKey(KClass<?> key, Object qualifier, Object scope) {
        // Class name, qualifier (empty when null) and scope are joined by colons, so String with
        // no qualifier in the root scope gives java.lang.String::_root_.
        return JvmClassMappingKt.getJavaClass(key).getName() + ':' + (qualifier == null ? "" : qualifier) + ':' + scope;
    }
}
