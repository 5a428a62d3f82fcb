/*
 * Turns fling gestures on the home screen into input dispatch: an upward fling that is faster
 * vertically than horizontally asks the sheet behavior's swipe handler whether the fab allows it,
 * and only then dispatches the activity's input provider and reports the fling as consumed.
 */
package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import dralalio.launcher.ui.HomeActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class HomeFlingListener extends GestureDetector.SimpleOnGestureListener {

	public final HomeActivity activity;

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// Returns early once the activity is destroyed, before its sheet behavior and fab are
		// touched.
		if (activity.isDestroyed())
			return false;

		boolean fling;

		if (-velocityY > Math.abs(velocityX)) {
			BottomSheetBehavior behavior = activity.getSheetBehavior();
			FloatingActionButton fab = activity.fab;

			fling = behavior.getSwipeHandler().canFling(fab, velocityY);
		} else {
			fling = false;
		}

		if (fling) {
			InputProvider provider = activity.inputProvider;
			provider.dispatch();
		}

		return fling;
	}

	public HomeFlingListener(final HomeActivity activity) {
		super();
		this.activity = activity;
	}

}
