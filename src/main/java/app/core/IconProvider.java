package app.core;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * Icon loading and badging operations, each keyed by a user, style or cache given by the caller.
 */
public interface IconProvider {

	Drawable loadShortcutResource(final Intent.ShortcutIconResource shortcutResource);

	BadgedIcon badgeIconWithFlags(final Drawable icon, final UserHandle user, final boolean isAdaptiveIcon, final boolean shrinkNonAdaptiveIcons);

	BadgedIcon loadActivityIcon(final LauncherActivityInfo info, final IconCache cache, final IconStyle style, final boolean isApp);

	Bitmap createIconBitmap(final Drawable icon, final IconSize size, final IconStyle style, final IconCache cache, final SaveStore store, final boolean shrinkNonAdaptiveIcons);

	BadgeResult badgeIcon(final Drawable icon, final UserHandle user, final boolean shrinkNonAdaptiveIcons);

	IconStyle getIconInfo(final IconRequest request);

	Drawable badgeIconForPackage(final Drawable icon, final PackageUser pu, final String displayName, final SaveStore store);

	final class IconProviderDefaults {

		/**
		 * Only bits 1 and 2 of mask are read; other bits are ignored. For example, mask = 6 passes a
		 * null user and true, and mask = 0 passes the user unchanged and false.
		 */
		public static BadgeResult badgeIconWithDefaults(final IconProvider provider, final Drawable icon, UserHandle user, final int mask) {
			// Bit 1 of the mask drops the user, bit 2 sets the last flag.
			user = ((mask & (1<<1)) != 0) ? null : user;
			return provider.badgeIcon(
				icon,
				user,
				(mask & (1<<2)) != 0
			);
		}

	}

}
