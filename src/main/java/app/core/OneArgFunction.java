package app.core;

/** Kotlin's Function1 under the name the files use. */
public interface OneArgFunction extends kotlin.jvm.functions.Function1<Object, Object> {
}
