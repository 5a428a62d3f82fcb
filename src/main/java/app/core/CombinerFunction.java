/*
 * Builds a CombinedState from a wallpaper state and a permission state, adding the owner's config
 * as read at each call.
 */
package app.core;

import kotlin.jvm.internal.Lambda;

public final class CombinerFunction extends Lambda<Object> implements BinaryFactory {
    public final StateSource owner;

    @Override
    public final Object apply(Object wallpaperObj, Object permissionsObj) {
        WallpaperState wallpaper = (WallpaperState) wallpaperObj;
        PermissionState permissions = (PermissionState) permissionsObj;
        // The constructor takes permissions first, which is the reverse of the order apply
        // receives its arguments in.
        return new CombinedState(permissions, wallpaper, this.owner.config);
    }

    public CombinerFunction(StateSource owner) {
        super(2);
        this.owner = owner;
    }
}
