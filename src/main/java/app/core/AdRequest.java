/*
 * Immutable holder of one key; a null key is not rejected.
 */
package app.core;

/** An ad to show, by its unit key. */
public final class AdRequest {
    public final String key;

    public AdRequest(String key) {
        this.key = key;
    }
}
