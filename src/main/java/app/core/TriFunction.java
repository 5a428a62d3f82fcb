package app.core;

/** Kotlin's Function3 under the name the files use. */
public interface TriFunction extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {}
