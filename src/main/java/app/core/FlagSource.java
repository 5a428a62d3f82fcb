/*
 * getNightMode returns a boxed Boolean, so callers must handle null before unboxing.
 */
package app.core;

/** Settings flags: night mode for icon packs (null follows the system) and the config picks. */
public interface FlagSource {
    Boolean getNightMode();

    boolean isEnabled();

    boolean isSecondary();

    ConfigStoreHandle getStoreHandle();
}
