/*
 * Bundles one permission state, one wallpaper state and an untyped config into a single immutable
 * value. The objects are stored as passed, not copied.
 */
package app.core;

/** Permissions and wallpaper state together, with the owner's config. */
public final class CombinedState {
    public final PermissionState permissions;
    public final WallpaperState wallpaper;
    public final Object config;

    public CombinedState(PermissionState permissions, WallpaperState wallpaper, Object config) {
        this.permissions = permissions;
        this.wallpaper = wallpaper;
        this.config = config;
    }
}
