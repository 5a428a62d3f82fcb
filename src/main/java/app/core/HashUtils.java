package app.core;

public final class HashUtils {
    /** Adds o's hash (0 for null) to hash, then multiplies by factor. */
    public static int combine(Object o, int hash, int factor) {
        return (hash + (o == null ? 0 : o.hashCode())) * factor;
    }
}
