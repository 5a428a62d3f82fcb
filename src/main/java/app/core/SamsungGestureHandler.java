/*
 * Decides whether HomeActivity should consume a navigation event. The decision combines a settings
 * state flag, a gesture checker and an overlay controller. The constructor stores all
 * collaborators and reads the recent-apps gesture check flag from preferences once. shouldConsume
 * reads only settingsRepository, gestureChecker, activity and overlayController. It may dismiss a
 * showing overlay as a side effect.
 */
package app.core;

import android.content.SharedPreferences;

import dralalio.launcher.ui.HomeActivity;

public final class SamsungGestureHandler {
    public static final class Companion {
    }

    public static final Companion Companion = new Companion();

    public final HomeActivity activity;

    public final BackPressHandler backPressHandler;

    public boolean checkSamsungGesture;

    public boolean gestureInProgress;

    public Long lastTapTime;

    public final NavigationCallback navigationCallback;

    public final RoleProvider navigationHelper;

    public final RequestParams overlayController;

    public final SharedPreferences preferences;

    public long delayMillis;

    public final SceneProvider gestureChecker;

    public final SettingsRepository settingsRepository;

    public final CameraProvider statusBarController;

    public long timeoutMillis;

    public SamsungGestureHandler(HomeActivity activity, SharedPreferences preferences, RoleProvider navigationHelper, SceneProvider gestureChecker, CameraProvider statusBarController, SettingsRepository settingsRepository, RequestParams overlayController, BackPressHandler backPressHandler, NavigationCallback navigationCallback) {
        this.activity = activity;
        this.preferences = preferences;
        this.navigationHelper = navigationHelper;
        this.gestureChecker = gestureChecker;
        this.statusBarController = statusBarController;
        this.settingsRepository = settingsRepository;
        this.overlayController = overlayController;
        this.backPressHandler = backPressHandler;
        this.navigationCallback = navigationCallback;
        // Defaults to true when the key is missing. The value is read only at construction, though
        // the field can be reassigned.
        this.checkSamsungGesture = this.preferences.getBoolean("dralalio.launcher.key.CHECK_FOR_SAMSUNG_RECENT_APPS_GESTURE", true);
    }

    /**
     * When isBackPress is true the result is true unless the settings state is true. Otherwise, only
     * the gesture check or an active overlay consumes the event.
     */
    public final boolean shouldConsume(boolean isBackPress) {
        // A true settings state returns before the gesture checker or overlay is touched, so no
        // overlay is dismissed.
        if (this.settingsRepository.state.getValue().booleanValue()) {
            return false;
        }
        // shouldHandle runs for both isBackPress values but only counts when isBackPress is false.
        if (this.gestureChecker.shouldHandle(this.activity, isBackPress) && !isBackPress) {
            return true;
        }
        if (isBackPress) {
            RequestParams overlayController = this.overlayController;
            // Only a back press dismisses a showing overlay.
            if (overlayController.isShowing) {
                // After dismissing, the method returns right away without checking the overlay's
                // active state.
                overlayController.dismiss();
                return isBackPress;
            }
        }
        // Reached for non-back events when the gesture check fails, and for back presses with no
        // showing overlay. Example: isBackPress false, gesture false, state inactive leads to
        // false.
        if (this.overlayController.getState().isActive()) {
            return true;
        }
        return isBackPress;
    }
}
