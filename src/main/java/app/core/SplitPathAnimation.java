/*
 * Animates a point by driving two float animations with one shared progress: setProgress passes
 * each value to the base animation and then to x and y, and getValue reads the point from x and y
 * rather than from keyframes.
 */
package app.core;

import android.graphics.PointF;

import java.util.Collections;

/** A point whose x and y are animated by two float animations. */
public final class SplitPathAnimation extends KeyframeAnimation<PointF, PointF> {
    public final FloatAnimation x;
    public final FloatAnimation y;

    public SplitPathAnimation(FloatAnimation x, FloatAnimation y) {
        super(Collections.emptyList());
        this.x = x;
        this.y = y;
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        x.setProgress(progress);
        y.setProgress(progress);
    }

    @Override
    public PointF getValue() {
        // A new PointF on every call, so callers may keep or change it without touching the next
        // frame's value.
        return new PointF(x.getValue(), y.getValue());
    }
}
