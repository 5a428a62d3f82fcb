package app.core;

/** Joins a text and a number. */
public final class Texts {
    private Texts() {}

    public static String concat(String text, int value) {
        return text + value;
    }
}
