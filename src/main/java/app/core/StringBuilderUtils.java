package app.core;

public final class StringBuilderUtils {
    private StringBuilderUtils() {}

    /** Appends value and suffix and returns the whole text. */
    public static String appendSuffix(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
