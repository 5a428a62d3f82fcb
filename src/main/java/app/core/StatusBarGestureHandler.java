/*
 * Turns vertical overscroll gestures on the launcher into status-bar actions. A pull from the end
 * can peek the status bar and expand the notification or quick-settings panel, and a pull the
 * other way can open search. onOverscrolled arms the handler, onTouch tracks the pointer and its
 * velocity, and onOverscrollReleased decides the outcome by distance first and fling speed second.
 * The state field links these calls.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import dralalio.launcher.R;

public final class StatusBarGestureHandler implements View.OnTouchListener, OverscrollController.OverscrollListener {
    public static final Companion Companion = new Companion();

    public final Context context;
    public final RoleProvider windowController;
    public final LauncherState launcherState;
    public final SharedPreferences prefs;
    public final InputProvider listener;

    public final float minFlingVelocity;
    public final float revealThreshold;
    public final float peekThreshold;

    /**
     * 2 means idle and makes onTouch ignore events. 1 is set for an overscroll from the end, and 3
     * for the other direction.
     */
    public int state;

    public boolean firstMove;
    public Float startY;
    public MotionEvent lastEvent;
    public VelocityTracker velocityTracker;
    public boolean peeking;
    /**
     * Event time of the most recent non-primary pointer lift, or 0 when none is pending.
     */
    public long lastPointerUpTime;

    public StatusBarGestureHandler(Context context, RoleProvider windowController, LauncherState
            launcherState, SharedPreferences prefs, InputProvider listener) {
        super();

        this.context = context;
        this.windowController = windowController;
        this.launcherState = launcherState;
        this.prefs = prefs;
        this.listener = listener;

        // The fling cut-off is 30 times the platform's scaled minimum; for example, a scaled
        // minimum of 50 px/s gives 1500 px/s.
        this.minFlingVelocity = (float) 30 *
                ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.revealThreshold = DimenUtils.getDimension(context,
                R.dimen.gesture_reveal_notification_shade_threshold);
        this.peekThreshold = DimenUtils.getDimension(context,
                R.dimen.gesture_peek_status_bar_threshold);

        this.state = 2;
    }

    public final void expandPanel(boolean requestQuickSettings) {
        this.listener.finishGesture();

        // On the search screen with home search enabled (default true), the pull closes search and
        // opens no system panel.
        if (this.launcherState.getCurrentScreen() == LauncherScreen.SEARCH && this.prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {

            this.launcherState.closeSearch();
        } else if (requestQuickSettings) {
            try {
                // StatusBarManager's expand methods are reached by reflection on the statusbar
                // service. Any failure is only logged, so the gesture ends without a panel.
                Class.forName("android.app.StatusBarManager").getMethod("expandSettingsPanel")
                        .invoke(this.context.getSystemService("statusbar"));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } else {
            try {
                Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel")
                        .invoke(this.context.getSystemService("statusbar"));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    @Override
    public final void onOverscrolled(boolean fromEnd) {
        // A tracker left from an earlier gesture is recycled before a fresh one is obtained, and
        // the previous event and origin are cleared.
        if (this.velocityTracker != null) this.velocityTracker.recycle();
        this.velocityTracker = VelocityTracker.obtain();
        this.lastEvent = null;
        this.startY = null;
        // peeking is reset only for end overscrolls, the only direction that can peek.
        if (fromEnd) this.peeking = false;
        this.firstMove = true;
        this.state = !fromEnd ? 3 : 1;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View v, MotionEvent event) {

        // Returns early while idle so ordinary touches pass through. Every case below also returns
        // false, leaving the event to other listeners.
        if (this.state == 2) {
            return false;
        }
        if (this.firstMove) {
            this.startY = event.getY();
            this.firstMove = false;
        }
        this.lastEvent = event;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (this.state == 1) {
                    Float boxedStartY = this.startY;
                    if (boxedStartY != null) {
                        float startY = boxedStartY;
                        // Peeking toggles around startY plus peekThreshold: with start 100 and
                        // threshold 40, it peeks once y passes 140 and hides again when y drops
                        // below 140.
                        float thresh = startY + this.peekThreshold;
                        if (!this.peeking) {
                            if (event.getY() > thresh) {
                                if (this.launcherState.getCurrentScreen() != LauncherScreen.SEARCH) {
                                    this.windowController.statusBarController().transitionTo(StatusBarState.PEEK_STATUS_BAR);
                                }
                                this.peeking = true;
                            }
                        } else if (event.getY() < thresh) {
                            this.windowController.statusBarController().transitionTo(StatusBarState.HIDE_STATUS_BAR);
                            this.peeking = false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                this.lastPointerUpTime = event.getEventTime();
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onOverscrollReleased() {
        boolean isQuickTap = false;
        // The state returns to idle first, so later touches are ignored even when the checks below
        // return early.
        this.firstMove = false;
        int lastState = this.state;
        this.state = 2;

        MotionEvent e = this.lastEvent;
        if (e == null) {
            return;
        }
        VelocityTracker vt = this.velocityTracker;
        if (vt == null) {
            return;
        }
        Float boxedStartY = this.startY;
        if (boxedStartY != null) {
            float startY = boxedStartY;
            // Velocity is computed in pixels per second (units of 1000 ms), and then the tracker
            // is recycled and dropped.
            vt.computeCurrentVelocity(1000);
            float flingVelocity = vt.getYVelocity();
            vt.clear();
            vt.recycle();
            float totalMovement = e.getY() - startY;
            this.velocityTracker = null;
            // A pointer lift within 150 ms of the last event counts as a quick tap, which asks for
            // quick settings instead of notifications. The stored time is cleared either way.
            if (this.lastPointerUpTime != 0) {
                long timeSinceLastPointerUp = e.getEventTime() - this.lastPointerUpTime;
                this.lastPointerUpTime = 0;
                if (timeSinceLastPointerUp <= 150) {
                    isQuickTap = true;
                }
            }
            // Distance is checked first. Beyond revealThreshold, a downward move in state 1
            // expands the panel and an upward move in state 3 may open search. A move in the other
            // direction falls through to the velocity check.
            if (Math.abs(totalMovement) > this.revealThreshold) {
                if (totalMovement > 0.0f && lastState == 1) {
                    expandPanel(isQuickTap);
                    return;
                } else if (totalMovement < 0.0f && lastState == 3) {
                    this.listener.finishGesture();
                    // Search opens only from the home screen with home search enabled. Elsewhere
                    // the gesture just finishes.
                    if (this.launcherState.getCurrentScreen() == LauncherScreen.HOME && this.prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {

                        this.launcherState.openSearch();
                        return;
                    }
                    return;
                }
            }
            if (Math.abs(flingVelocity) <= this.minFlingVelocity) {
                return;
            } else if (flingVelocity > 0.0f && lastState == 1) {
                expandPanel(isQuickTap);
                return;
            } else if (flingVelocity < 0.0f && lastState == 3) {
                this.listener.finishGesture();
                if (this.launcherState.getCurrentScreen() == LauncherScreen.HOME && this.prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {

                    this.launcherState.openSearch();
                    return;
                } else
                    return;
            } else
                return;
        }
    }

    public static final class Companion {

    }
}
