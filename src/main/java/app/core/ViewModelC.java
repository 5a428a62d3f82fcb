/*
 * Looks up the system UserManager once, at construction, and answers user-handle queries from it.
 */
package app.core;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

/** The device's users, through Android's user manager. */
public class ViewModelC {
    public final UserManager userManager;

    public ViewModelC(Context context) {
        // getSystemService returns an Object, hence the cast. The manager is fetched once and
        // reused for every query.
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /** The user for a serial number, or null when no such user exists. */
    public UserHandle userForSerialNumber(long serial) {
        return userManager.getUserForSerialNumber(serial);
    }
}
