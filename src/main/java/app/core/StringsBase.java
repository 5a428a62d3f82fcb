package app.core;

/** Base of the string helpers (Kotlin's StringsKt facade chain). */
public abstract class StringsBase {
}
