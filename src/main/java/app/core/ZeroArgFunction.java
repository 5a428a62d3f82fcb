package app.core;

/** Kotlin's Function0 under the name the files use. */
public interface ZeroArgFunction extends kotlin.jvm.functions.Function0<Object> {
}
