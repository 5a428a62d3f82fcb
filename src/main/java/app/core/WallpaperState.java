package app.core;

/** The wallpaper's current state. */
public interface WallpaperState {
}
