package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Helper class to resolve various color attributes from the active theme.
 */
public final class ColorAttrs {
    /**
     * Holds one TypedValue per thread, created on first use and reused after that.
     */
    public static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal<>();
    
    public static final int[] STATE_DISABLED = new int[] { -android.R.attr.state_enabled };
    public static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
    public static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
    public static final int[] STATE_CHECKED = { android.R.attr.state_checked };
    public static final int[] EMPTY_STATE = { };
    /**
     * Shared by getColor and getColorStateList, which overwrite slot 0 on every call.
     */
    public static final int[] ONE_ATTR_ARRAY = new int[1];
    
    /**
     * Returns the color value within a theme attribute. This method cannot
     * resolve attribute references, to do this please use
     * {@link #getColorStateList(Context, int)}.
     *
     * @param context Theme context.
     * @param attr The attribute ID.
     * @return The color value.
     */
    public static int getColor(Context context, int attr) {
        ONE_ATTR_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes(null, ONE_ATTR_ARRAY);
        try {
            // Yields 0 when the attribute does not resolve to a color.
            return a.getColor(0, 0);
        } finally {
            // Recycled in finally, so the array is released even if reading throws.
            a.recycle();
        }
    }
    
    /**
     * Returns a color state list for a given theme attribute. This method is safe
     * to use with attributes that resolve to simple color values, or with ones
     * that resolve to color state lists. Note, however, that if they
     * resolve to simple color values, the returned {@link ColorStateList} will be
     * a default color state list. It this method returns {@code null}, it means
     * that the requested attribute cannot be resolved to any color value.
     *
     * @param context Themed context.
     * @param attr The attribute to resolve.
     * @return The resulting color state list or {@code null}.
     */
    public static ColorStateList getColorStateList(Context context, int attr) {
        ONE_ATTR_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes(null, ONE_ATTR_ARRAY);
        try {
            // Try to resolve the attribute to a color state list.
            
            if (a.hasValue(0)) {
                // A resource id is preferred, so attributes pointing at a color state list
                // resource load the full list.
                int resId = a.getResourceId(0, 0);
                if (resId != 0) {
                    ColorStateList list = AppCompatResources
                            .getColorStateList(context, resId);
                    if (list != null) return list;
                }
            }
            
            // Used when there is no value, no resource id, or the load returned null. This may be
            // null.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }
    
    /**
     * Returns the color value within a theme attribute directly or smartly
     * adjusted to match the disabled alpha.
     *
     * @param context The themed context.
     * @param attr The attribute ID.
     * @return The resolved disabled color.
     */
    public static int getDisabledColor(Context context, int attr) {
        ColorStateList stateList = getColorStateList(context, attr);
        // A single color or a null list carries no disabled state, so the disabled color is
        // derived from the theme's disabledAlpha.
        if (stateList == null || !stateList.isStateful()) {
            // If the color attribute isn't a color state list or doesn't have
            // a disabled state, we have to use our own implementation.
            
            float disabledAlpha;
            ThreadLocal<TypedValue> tlsValue = tlsTypedValue;
            TypedValue value = tlsValue.get();
            if (value == null) {
                value = new TypedValue();
                tlsValue.set(value);
            }
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
            disabledAlpha = value.getFloat();
            
            int color = getColor(context, attr);
            // Scales the color's own alpha. For example, alpha 255 with disabledAlpha 0.38 gives
            // round(96.9) = 97.
            return ColorMath.withAlpha(
                    color,
                    Math.round(Color.alpha(color) * disabledAlpha));
        } else {
            // Takes the disabled-state entry, or the default color when no entry matches.
            return stateList.getColorForState(
                    STATE_DISABLED,
                    stateList.getDefaultColor());
        }
    }
    
    /**
     * Checks whether the theme of the given context defines the app's style attribute.
     *
     * @param context {@link Context} argument used by {@link View} constructor.
     * @param view {@link View} instance just after the constructor has finished.
     */
    public static void verifyViewStyle(Context context, View view) {
        TypedArray a = context.obtainStyledAttributes(
                AppStyleables.appTheme);
        try {
            if (!a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) {
                throw new IllegalArgumentException(view.getClass() + " needs a theme with the app's style attributes");
            }
        } finally {
            // Recycled in finally whether or not the check passes.
            a.recycle();
        }
    }
}
