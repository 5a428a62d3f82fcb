package app.core;

public final class StringUtils {
    private StringUtils() {}

    /** (hash + s.hashCode()) * multiplier: one step of a data-class hashCode. */
    public static int hashCombine(String s, int hash, int multiplier) {
        return (hash + s.hashCode()) * multiplier;
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
