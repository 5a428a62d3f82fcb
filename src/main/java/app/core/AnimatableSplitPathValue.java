/*
 * Describes an animated point whose x and y move separately under two float values, which are
 * joined into one point animation on request.
 */
package app.core;

import android.graphics.PointF;

import java.util.List;

public final class AnimatableSplitPathValue implements AnimatableValue<PointF, PointF> {
    public final AnimatableFloatValue xAnimation;
    public final AnimatableFloatValue yAnimation;

    public AnimatableSplitPathValue(AnimatableFloatValue xAnimation, AnimatableFloatValue yAnimation) {
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public final KeyframeAnimation<PointF, PointF> createAnimation() {
        // Each axis builds its own animation, and both results must be FloatAnimation instances or
        // the casts throw ClassCastException.
        KeyframeAnimation<Float, Float> xAnim = xAnimation.createAnimation();
        KeyframeAnimation<Float, Float> yAnim = yAnimation.createAnimation();

        return new SplitPathAnimation((FloatAnimation) xAnim, (FloatAnimation) yAnim);
    }

    /**
     * Split axes have no combined keyframe list, so this always throws.
     */
    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return xAnimation.isStatic() && yAnimation.isStatic();
    }
}
