package app.core;

public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder startWith(String start) {
        return StringUtils.newStringBuilder(start);
    }
}
