package app.core;

/** Kotlin's KClass under the name the files use. */
public interface ClassRef<T> extends kotlin.reflect.KClass<T> {}
