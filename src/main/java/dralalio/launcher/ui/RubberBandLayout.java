/*
 * Shifts all its children vertically by an overscroll amount that the list's scrolling feeds in,
 * and springs them back to rest. setOverscroll adds up damped deltas and animateOverscrollTo moves
 * to a set value. Both end in apply, which stores the amount and translates every child. Touch
 * handling records whether a finger is down and starts the spring back on release or cancel.
 */
package dralalio.launcher.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Stretches its content with the list's overscroll and springs back after release. */
public class RubberBandLayout extends FrameLayout {
    public static final class TouchState { public boolean isPressed; }

    public final TouchState touchState = new TouchState();
    private float overscroll;
    private ValueAnimator animator;

    public RubberBandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getOverscroll() { return overscroll; }

    /** Moves the band by a scroll delta, damped; it stops at rest instead of crossing it. */
    public void setOverscroll(float delta) {
        // Half of each delta moves the band, against the scroll direction. At 30, a delta of 80
        // gives -10, a change of sign, so the band stops at 0. From 0, a delta of -40 gives 20.
        float next = overscroll - delta / 2f;
        apply(overscroll != 0f && Math.signum(next) != Math.signum(overscroll) ? 0f : next);
    }

    /** Animates the band to target, or jumps there when instant. */
    public void animateOverscrollTo(float target, boolean instant) {
        // Cancelling first keeps two animations from writing the offset at the same time.
        if (animator != null) animator.cancel();
        if (instant) { apply(target); return; }
        animator = ValueAnimator.ofFloat(overscroll, target).setDuration(200);
        animator.addUpdateListener(a -> apply((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void apply(float value) {
        overscroll = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) touchState.isPressed = true;
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchState.isPressed = false;
            // Checked after the children have handled the release, so a band already at rest
            // starts no animation.
            if (overscroll != 0f) animateOverscrollTo(0f, false);
        }
        return handled;
    }
}
