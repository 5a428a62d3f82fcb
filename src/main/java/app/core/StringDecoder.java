package app.core;

/** Starts a text builder with the given text. */
public final class StringDecoder {
    private StringDecoder() {}

    public static StringBuilder decode(String text) {
        return new StringBuilder(text);
    }
}
