/*
 * Builds a rectangle drawable with a shader whose colour fades by alpha along the axes picked by
 * the gravity bits. Results are kept in a small LRU cache keyed by a hash of colour and gravity. A
 * cache hit returns the same Drawable instance, so every caller asking for that colour and gravity
 * shares one object.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

/**
 * Factory class that creates gradient drawables.
 */
public final class GradientDrawableFactory {
    /**
     * Holds at most ten drawables; the least recently used one is evicted first.
     */
    public static final LruCache<Integer, Drawable> CACHE = new LruCache<>(10);

    /**
     * Create gradient drawable.
     *
     * @param color ARGB colors as integer.
     * @param gravity can be LEFT/RIGHT/TOP/BOTTOM as Gravity constants.
     * @return The created gradient drawable.
     */
    @SuppressLint("RtlHardcoded")
    public static Drawable create(int color, int gravity) {
        int hash = color;
        // The key folds in the step count 8 between colour and gravity: ((color * 31) + 8) * 31 +
        // gravity.
        hash = hash * 31 + 8;
        hash = hash * 31 + gravity;

        Drawable drawable = CACHE.get(hash);
        if (drawable != null) return drawable;

        int steps = Math.max(8, 2);

        ShapeDrawable shapeDrawable = new PaintDrawable();
        shapeDrawable.setShape(new RectShape());

        int[] colors = new int[steps];
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        final int a = Color.alpha(color);

        for (int i = 0; i < steps; i++) {
            float v = i * 1f / (steps - 1);
            // Cubing bends the ramp so opacity rises late. With a = 255 and 8 steps, i = 4 gives
            // (4/7)^3 ≈ 0.187, and 0.187 × 255 truncates to alpha 47. i = 0 gives 0 and i = 7
            // gives 255.
            v = (float) Math.pow(v, 3);
            v = Math.max(0, Math.min(1, v));
            v *= a;
            colors[i] = Color.argb((int) v, r, g, b);
        }

        float x0 = 0f, y0 = 0f, x1 = 0f, y1 = 0f;

        // LEFT and TOP set the start coordinate to 1, while RIGHT and BOTTOM set the end
        // coordinate to 1. An axis with no matching gravity bits keeps both coordinates at 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: x0 = 1f; break;
            case Gravity.RIGHT: x1 = 1f; break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: y0 = 1f; break;
            case Gravity.BOTTOM: y1 = 1f; break;
        }

        GradientShaderFactory factory = new GradientShaderFactory(x0, y0, x1, y1, colors);
        shapeDrawable.setShaderFactory(factory);
        CACHE.put(hash, shapeDrawable);
        return shapeDrawable;
    }
}
