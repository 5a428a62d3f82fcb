/*
 * Contract for keyframed values: their keyframes, whether they change, and the animation built
 * from them.
 */
package app.core;

import java.util.List;

/** A value of type K, animated as type A. */
public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
