/*
 * Drives the home screen's gesture handling with synthetic touch sequences, then checks what
 * follows: the system panels, the status bar state, screen switches, the bottom sheet and gesture
 * exclusion. The Panels shadow replaces the status bar manager and records each panel opening in a
 * static list. That list outlives each test instance, so tests clear it before use. Time is
 * simulated in the t field: each touch uses t as the event time and the last ACTION_DOWN's time as
 * the down time, and tests advance t between events to set how fast a gesture appears. Every touch
 * is dispatched to the activity and then the main looper is idled, so queued reactions run before
 * the next event.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.StatusBarManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import dralalio.launcher.R;
import dralalio.launcher.ui.HomeActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Reflection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GesturesTest.Panels.class)
public class GesturesTest {
    private final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    private final HomeActivity home = controller.get();
    /**
     * down is set by each ACTION_DOWN and reused by the later events of that gesture, since every
     * event must carry its gesture's start time.
     */
    private long t = SystemClock.uptimeMillis(), down;

    /** The system's status bar: records the panel each call opens. */
    @Implements(StatusBarManager.class)
    public static class Panels {
        static final List<String> opened = new ArrayList<>();
        @Implementation protected void expandNotificationsPanel() { opened.add("notifications"); }
        @Implementation protected void expandSettingsPanel() { opened.add("settings"); }
    }

    private void touch(int action, float y, int pointers) {
        // Every pointer sits at the same x and y. Pointer ids equal their indices, which the
        // pointer-down and pointer-up actions in the tests refer to.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = y;
        }
        if (action == MotionEvent.ACTION_DOWN) down = t;
        // Built with meta state 0, button state 0 and a precision of 1 by 1; device id, edge
        // flags, source and flags are all 0.
        MotionEvent e = MotionEvent.obtain(down, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        home.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow one-finger drag from y0 through the given points, held still before the finger lifts. */
    private void drag(float y0, float... ys) {
        // A one-second gap separates this gesture from the previous one, and 100 ms steps keep it
        // slow. The repeated move at the final y, 300 ms later, ends the drag with no recent
        // motion.
        t += 1000;
        touch(MotionEvent.ACTION_DOWN, y0, 1);
        float y = y0;
        for (float next : ys) {
            t += 100;
            touch(MotionEvent.ACTION_MOVE, y = next, 1);
        }
        t += 300;
        touch(MotionEvent.ACTION_MOVE, y, 1);
        touch(MotionEvent.ACTION_UP, y, 1);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Class<T> type) {
        // Looks up a type in the Koin root scope with no qualifier or parameters; the cast is
        // unchecked.
        return (T) KoinAware.DefaultImpls.getKoin().scopeRegistry.rootScope.resolve(null, Reflection.getOrCreateKotlinClass(type), null);
    }

    @Test
    public void pullDownOpensTheNotificationPanelAndWithASecondFingerQuickSettings() {
        Panels.opened.clear();
        drag(100); // a tap: the handler stays idle and records nothing
        assertEquals(2, home.statusBarGestureHandler.state);
        assertNull(home.statusBarGestureHandler.lastEvent);
        // A pull from y 100 to 260, 160 pixels, opens the notifications panel. The next pull stops
        // at 160, only 60 pixels.
        drag(100, 130, 160, 200, 260);
        assertEquals(Collections.singletonList("notifications"), Panels.opened);
        drag(100, 130, 140, 160); // too short a pull opens nothing
        assertEquals(1, Panels.opened.size());

        t += 1000;
        touch(MotionEvent.ACTION_DOWN, 100, 1);
        for (int y = 130; y <= 260; y += 30) { t += 100; touch(MotionEvent.ACTION_MOVE, y, 1); }
        t += 300;
        // Pressing and lifting a second finger, pointer index 1 shifted into the action, at the
        // end of the pull makes the same pull open quick settings when the first finger lifts.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 260, 2);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 260, 2);
        t += 100;
        touch(MotionEvent.ACTION_UP, 260, 1);
        assertEquals("settings", Panels.opened.get(1));
    }

    @Test
    public void belowThePeekLineTheStatusBarPeeksAndAboveItHides() {
        StatusBarController bar = home.roles.statusBarController();
        touch(MotionEvent.ACTION_DOWN, 100, 1);
        t += 100; touch(MotionEvent.ACTION_MOVE, 130, 1); // the list overscrolls at its top
        t += 100; touch(MotionEvent.ACTION_MOVE, 140, 1); // the reference line: 140 + 16
        t += 100; touch(MotionEvent.ACTION_MOVE, 150, 1);
        // With the line at 156, a move to 150 hides the status bar and a move to 170 peeks it,
        // every time the finger crosses the line in either direction.
        assertEquals(StatusBarState.HIDE_STATUS_BAR, bar.getState());
        t += 100; touch(MotionEvent.ACTION_MOVE, 170, 1);
        assertEquals(StatusBarState.PEEK_STATUS_BAR, bar.getState());
        t += 100; touch(MotionEvent.ACTION_MOVE, 150, 1);
        assertEquals(StatusBarState.HIDE_STATUS_BAR, bar.getState());
        t += 100; touch(MotionEvent.ACTION_MOVE, 170, 1);
        // While the bar peeks, the window drops FLAG_FULLSCREEN. After PEEK_MILLIS of looper time
        // the bar hides again and the flag returns.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusBarController.PEEK_MILLIS)); // a peek lasts a moment
        assertEquals(StatusBarState.HIDE_STATUS_BAR, bar.getState());
        assertNotEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void pullUpOnHomeOpensSearchAndPullDownOnSearchClosesIt() {
        Panels.opened.clear();
        // On home, an upward drag of 150 pixels switches to search. On search, a downward pull
        // returns home instead of opening a panel.
        drag(300, 270, 240, 200, 150);
        assertEquals(LauncherScreen.SEARCH, home.getCurrentScreen());
        drag(100, 130, 160, 200, 260);
        assertEquals(LauncherScreen.HOME, home.getCurrentScreen());
        assertTrue(Panels.opened.isEmpty());
    }

    @Test
    public void anUpwardFlingOpensTheSheetAndASidewaysOneDoesNot() {
        HomeFlingListener listener = new HomeFlingListener(home);
        // A fling that is mostly sideways, 900 across against 300 up, is refused and leaves the
        // sheet collapsed.
        assertFalse(listener.onFling(null, null, 900, -300));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.getSheetBehavior().getState());
        t += 1000;
        touch(MotionEvent.ACTION_DOWN, 400, 1);
        // Moves of 50 pixels every 10 ms, 250 pixels upward in all, make a fast fling. It expands
        // the sheet, hides the fab and leaves the status bar handler in state 2.
        for (int y = 350; y >= 150; y -= 50) { t += 10; touch(MotionEvent.ACTION_MOVE, y, 1); }
        touch(MotionEvent.ACTION_UP, 150, 1);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, home.getSheetBehavior().getState());
        assertEquals(android.view.View.GONE, home.fab.getVisibility());
        assertEquals(2, home.statusBarGestureHandler.state);
    }

    @Test
    public void shouldConsumeFollowsSettingsRecentsGestureAndOverlay() {
        SamsungGestureHandler handler = home.samsungGestureHandler;
        SettingsRepository settings = get(SettingsRepository.class);
        // Trace: with the setting true, nothing is consumed. With it false, a true argument is
        // consumed, and so is a false one when the screen manager is showing (which also clears
        // isShowing), when its state is active, or when the window has lost focus after the
        // manufacturer change.
        settings.state.setValue(true);
        assertFalse(handler.shouldConsume(true));
        settings.state.setValue(false);
        assertFalse(handler.shouldConsume(false));
        assertTrue(handler.shouldConsume(true));
        home.screenManager.isShowing = true;
        assertTrue(handler.shouldConsume(true));
        assertFalse(home.screenManager.isShowing);
        home.screenManager.getState().active = true;
        assertTrue(handler.shouldConsume(false));
        home.screenManager.getState().active = false;
        ShadowBuild.setManufacturer("samsung");
        ((ShadowViewRootImpl) Shadow.extract(home.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(false);
        assertTrue(handler.shouldConsume(false));
    }

    @Test
    public void exclusionRectanglesAreAppliedOnLayoutAndFollowTheManagerWhileAttached() {
        GestureExcludeView view = home.findViewById(R.id.gesture_exclude_view);
        GestureExcludeManager manager = get(GestureExcludeManager.class);
        List<Rect> rects = Collections.singletonList(new Rect(0, 0, 40, 400));
        // A single strip down the left edge, 40 by 400, is pushed through the manager and reaches
        // the view after the looper idles.
        manager.excludes.setValue(rects);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rects, view.getSystemGestureExclusionRects());
        // Setting null clears the view's rectangles to an empty list, not to null.
        manager.excludes.setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getSystemGestureExclusionRects().isEmpty());
        // Destroying the activity removes the view's observer from excludes.
        controller.pause().stop().destroy();
        assertFalse(manager.excludes.hasObservers());
    }
}
