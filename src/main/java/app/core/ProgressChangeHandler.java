/*
 * Lets a Java callback taking a plain int and boolean stand in for a two-argument Invokable:
 * invoke unboxes the arguments, forwards them and returns Unit.
 */
package app.core;

import kotlin.Unit;

/** Receives a seek bar's progress and whether tracking has ended. */
public interface ProgressChangeHandler extends Invokable<Integer, Boolean, Unit> {
    void onProgressChange(int progress, boolean trackingEnded);

    @Override
    default Unit invoke(Integer progress, Boolean trackingEnded) {
        onProgressChange(progress, trackingEnded);
        return Unit.INSTANCE;
    }
}
