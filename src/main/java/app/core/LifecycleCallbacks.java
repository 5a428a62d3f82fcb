/*
 * Declares start and stop callbacks, plus an empty Companion constant.
 */
package app.core;

public interface LifecycleCallbacks {
    LifecycleCallbacksCompanion Companion = new LifecycleCallbacksCompanion();

    void onStart();

    void onStop();

    final class LifecycleCallbacksCompanion {
    }
}
