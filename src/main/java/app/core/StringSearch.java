package app.core;

public final class StringSearch {
    /** Index of needle in s from start, or -1 (Kotlin's String.indexOf). */
    public static int indexOf(int start, String s, String needle, boolean ignoreCase) {
        return kotlin.text.StringsKt.indexOf(s, needle, start, ignoreCase);
    }
}
