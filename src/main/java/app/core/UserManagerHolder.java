/*
 * Global volatile slot for the UserManager; it is null until something assigns it.
 */
package app.core;

import android.os.UserManager;

/** The user manager, once someone has set it. */
public final class UserManagerHolder {
    private UserManagerHolder() {}

    public static volatile UserManager userManager;
}
