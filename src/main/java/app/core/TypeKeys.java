package app.core;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** Type keys of the container: Kotlin class references. */
public class TypeKeys {
    public static <T> KClass<T> of(Class<T> type) {
        return JvmClassMappingKt.getKotlinClass(type);
    }

    public static KClass<?> classOf(Class<?> type) {
        return of(type);
    }
}
