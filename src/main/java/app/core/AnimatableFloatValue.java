/*
 * Float keyframes animated as floats. createAnimation wraps the same list, not a copy, in a
 * FloatAnimation.
 */
package app.core;

import java.util.List;

public final class AnimatableFloatValue implements AnimatableValue<Float, Float> {
    public final List<Keyframe<Float>> keyframes;

    public AnimatableFloatValue(List<Keyframe<Float>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatAnimation(keyframes);
    }

    @Override
    public List<Keyframe<Float>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Counts as static with no keyframes, or with exactly one keyframe that is itself static.
        // Two or more keyframes always count as animated.
        return keyframes.isEmpty() || keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
