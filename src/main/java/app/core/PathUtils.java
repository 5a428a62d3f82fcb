/*
 * Transforms a Path in place about its own bounds, reusing one Matrix per thread instead of
 * allocating a new one on each call.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class PathUtils {
    private PathUtils() {}

    /** Each thread's scratch matrix. */
    public static final ThreadLocal<Matrix> THREAD_LOCAL = new ThreadLocal<Matrix>() {
        @Override
        protected Matrix initialValue() {
            return new Matrix();
        }
    };

    /**
     * Scales (1 = unchanged) and turns (1 = a full turn) the path about its centre, then moves it
     * by translate times its width and height.
     */
    public static void applyTransform(Path path, float scale, float translate, float rotation) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Matrix matrix = THREAD_LOCAL.get();
        // setScale overwrites the whole matrix, so nothing left by an earlier call on this thread
        // carries over.
        matrix.setScale(scale, scale, bounds.centerX(), bounds.centerY());
        // A rotation of 0.25 gives 90 degrees, turning about the same centre used for scaling.
        matrix.postRotate(rotation * 360f, bounds.centerX(), bounds.centerY());
        // Applied last, in units of the original untransformed bounds; for example, translate 0.5
        // on a 100×40 path moves it 50 right and 20 down.
        matrix.postTranslate(translate * bounds.width(), translate * bounds.height());
        path.transform(matrix);
    }
}
