/*
 * Adds a fling handler to Material's bottom sheet behaviour, reached through getSwipeHandler.
 */
package app.core;

import android.view.View;

/** The home sheet's behaviour; its swipe handler opens the sheet on an upward fling. */
public class BottomSheetBehavior extends com.google.android.material.bottomsheet.BottomSheetBehavior<View> {
    public final class SwipeHandler {
        /** Opens a closed sheet (hiding the fab) and answers whether the fling did so. */
        public boolean canFling(View fab, float velocityY) {
            // Screen y grows downward, so only negative velocity means upward. Zero or downward
            // flings, and an already expanded sheet, are refused. Any other state opens,
            // half-expanded and hidden sheets included.
            if (velocityY >= 0 || getState() == STATE_EXPANDED) return false;
            if (fab != null) fab.setVisibility(View.GONE);
            setState(STATE_EXPANDED);
            return true;
        }
    }

    private final SwipeHandler swipeHandler = new SwipeHandler();

    public SwipeHandler getSwipeHandler() { return swipeHandler; }
}
