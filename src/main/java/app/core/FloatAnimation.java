/*
 * Computes the float for the current progress from the keyframe list.
 */
package app.core;

import java.util.List;

/** Interpolates linearly inside the keyframe that holds the progress. */
public final class FloatAnimation extends KeyframeAnimation<Float, Float> {
    public FloatAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValue() {
        // An empty keyframe list throws here.
        Keyframe<Float> k = keyframes.get(0);
        for (Keyframe<Float> f : keyframes) {
            // Keeps the last keyframe that starts at or before progress, so keyframes must be
            // sorted by start. Before the first start, the first keyframe is used.
            if (progress >= f.start) k = f;
        }
        float span = k.end - k.start;
        // A zero-length keyframe jumps to its end value, and t is clamped. With start 0, end 1 and
        // values 10 to 20, progress 0.25 gives 12.5.
        float t = span <= 0 ? 1f : Math.max(0f, Math.min(1f, (progress - k.start) / span));
        return k.startValue + (k.endValue - k.startValue) * t;
    }
}
