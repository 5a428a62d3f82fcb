/*
 * Exposes a public, unsynchronized HashSet of Animator instances for others to fill.
 */
package app.core;

import android.animation.Animator;

import java.util.HashSet;
import java.util.Set;

/** Knows which animators are running. */
public class AnimationController {
    public final Set<Animator> runningAnimators = new HashSet<>();
}
