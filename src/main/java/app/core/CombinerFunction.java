package app.core;

import kotlin.jvm.internal.Lambda;

public final class CombinerFunction extends Lambda<Object> implements BinaryFactory {
    public final StateSource owner;

    /**
     * Arguments arrive as wallpaper then permissions, but CombinedState takes permissions first,
     * plus the owner's config.
     */
    @Override
    public final Object apply(Object wallpaperData, Object permissions) {
        WallpaperState wData = (WallpaperState) wallpaperData;
        PermissionState permissions1 = (PermissionState) permissions;
        return new CombinedState(permissions1, wData, this.owner.config);
    }

    public CombinerFunction(StateSource owner) {
        super(2);
        this.owner = owner;
    }
}
