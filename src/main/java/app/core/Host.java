/*
 * Exposes the Android Context of whatever owns a view or transform.
 */
package app.core;

/** What hosts a view or a transform. */
public interface Host {
    android.content.Context getContext();
}
