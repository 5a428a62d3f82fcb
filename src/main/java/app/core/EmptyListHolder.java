/*
 * The very same list as EmptyItems.INSTANCE, so identity checks between the two succeed.
 */
package app.core;

import java.util.List;

public final class EmptyListHolder {
    public static final List INSTANCE = EmptyItems.INSTANCE;
}
