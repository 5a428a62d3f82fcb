/*
 * Builds a linear gradient shader for a ShapeDrawable, turning fractional endpoints into pixel
 * positions each time the drawable is resized.
 */
package app.core;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/** A linear gradient between two points given as fractions of the drawable's size. */
public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final float x0, y0, x1, y1;
    public final int[] colors;

    public GradientShaderFactory(float x0, float y0, float x1, float y1, int[] colors) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.colors = colors;
    }

    @Override
    public Shader resize(int width, int height) {
        // Each endpoint is a fraction times the size. At 200×100 with (0,0)→(1,0.5), the line runs
        // from (0,0) to (200,50). Null positions spread the colors evenly, and CLAMP repeats the
        // end colors past the line.
        return new LinearGradient(width * x0, height * y0, width * x1, height * y1, colors, null,
                Shader.TileMode.CLAMP);
    }
}
