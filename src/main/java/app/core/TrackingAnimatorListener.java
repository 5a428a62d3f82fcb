/*
 * Keeps a controller's set of running animators in step with animation lifecycles. Each animator
 * is added when it starts; when it ends, it is removed from that set and from the separate
 * collection given at construction.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TrackingAnimatorListener extends AnimatorListenerAdapter {
    public final AnimationController controller;
    public final ObjectCollection animators;

    public TrackingAnimatorListener(AnimationController controller, ObjectCollection animators) {

        super();
        this.controller = controller;
        this.animators = animators;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.controller.runningAnimators.add(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.animators.remove(animation);
        this.controller.runningAnimators.remove(animation);
    }
}
