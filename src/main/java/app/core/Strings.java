package app.core;

/** Appends value and suffix and returns the whole text. */
public final class Strings {
    private Strings() {}

    public static String concat(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
