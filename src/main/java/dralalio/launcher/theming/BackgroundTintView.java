/*
 * Fills the view with one colour drawn over its background and can animate that colour. onDraw
 * paints tintColor after the normal drawing. The companion's animateTint runs a ValueAnimator from
 * the current tintColor to a target and hands each frame to a TintAnimationListener built on the
 * view.
 */
package dralalio.launcher.theming;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.core.TintAnimationListener;

/** A view that paints its tint colour over its background. */
public class BackgroundTintView extends View {
    public static final Companion Companion = new Companion();
    public int tintColor;

    public BackgroundTintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(tintColor);
    }

    public static final class Companion {
        /** Animates the tint's colour to color's RGB, keeping the tint's alpha. */
        public ValueAnimator animateTint(BackgroundTintView view, int color, long duration) {
            // ofArgb interpolates each channel from whatever tintColor holds at the moment of the
            // call.
            ValueAnimator animator = ValueAnimator.ofArgb(view.tintColor, color);
            animator.setDuration(duration);
            animator.addUpdateListener(new TintAnimationListener(view));
            animator.start();
            return animator;
        }
    }
}
