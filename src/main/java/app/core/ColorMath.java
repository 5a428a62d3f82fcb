/*
 * withAlpha keeps the colour's RGB bits and replaces only the top alpha byte of the packed ARGB
 * int.
 */
package app.core;

import androidx.core.graphics.ColorUtils;

public final class ColorMath {
    /** The colour with its alpha replaced (0..255). */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
