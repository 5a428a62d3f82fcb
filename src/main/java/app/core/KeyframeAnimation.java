/*
 * Keeps a keyframe list and a progress value that subclasses turn into the current animated value
 * through getValue.
 */
package app.core;

import java.util.List;

/** Animates over its keyframes by a progress from 0 to 1. */
public abstract class KeyframeAnimation<K, A> {
    public final List<Keyframe<K>> keyframes;
    protected float progress;

    protected KeyframeAnimation(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setProgress(float progress) {
        // Stored as given, without clamping. getValue implementations see values outside 0 to 1
        // unchanged.
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public abstract A getValue();

    /** getValue under the name PathOperation's readers use. */
    public final A value() {
        // Final, so both names always give the same result.
        return getValue();
    }
}
