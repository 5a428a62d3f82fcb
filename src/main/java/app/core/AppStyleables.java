/*
 * Re-exports AppCompat's theme attribute array under one app-level name.
 */
package app.core;

public final class AppStyleables {
    /** The app theme's attributes (AppCompat's theme styleable). */
    public static final int[] appTheme = androidx.appcompat.R.styleable.AppCompatTheme;
}
