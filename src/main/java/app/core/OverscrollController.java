/*
 * Splits a RecyclerView scroll between the list and a RubberBandLayout overscroll effect. A caller
 * routes scrollBy through here with a delegate that does the real list scrolling, and must feed
 * scroll-state changes into onScrollStateChanged. Distance the list cannot take starts an
 * overscroll and notifies the listener. Returning to idle clears it and animates the layout back
 * unless it is still pressed.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.ui.RubberBandLayout;

public final class OverscrollController {
    public final RubberBandLayout rubberBandLayout;
    /**
     * Distance left unconsumed by the last delegate scroll. It is nonzero while an overscroll is
     * active, and its sign marks the edge.
     */
    public int overscrollDelta;
    public int scrollState;
    public OverscrollListener overscrollListener;

    public interface OverscrollListener {
        void onOverscrolled(boolean isTop);

        void onOverscrollReleased();
    }

    public interface ScrollDelegate {
        int scrollBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state);
    }

    public OverscrollController(RubberBandLayout rubberBandLayout) {
        this.rubberBandLayout = rubberBandLayout;
    }

    public final int scrollBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state, ScrollDelegate scrollDelegate) {
        int consumed;
        // scrollState starts at 0, SCROLL_STATE_IDLE, so this bypass holds until a drag or settle
        // state is reported.
        if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return scrollDelegate.scrollBy(dy, recycler, state);
        }
        int previousDelta = this.overscrollDelta;
        // While an overscroll is showing, the layout takes the scroll instead of the list.
        if (previousDelta != 0 && this.rubberBandLayout.getOverscroll() != 0.0f
                && (previousDelta >= 0 || !(this.rubberBandLayout.getOverscroll() < 0.0f))
                && (previousDelta <= 0 || !(this.rubberBandLayout.getOverscroll() >= 0.0f))) {
            this.rubberBandLayout.setOverscroll(dy);
            // Calling the delegate with 0 keeps the list in place while the layout absorbs dy.
            consumed = scrollDelegate.scrollBy(0, recycler, state);
        } else {
            consumed = scrollDelegate.scrollBy(dy, recycler, state);
            // For example, dy of -30 at the top with 0 consumed gives -30, so onOverscrolled(true)
            // fires.
            int unconsumed = dy - consumed;
            this.overscrollDelta = unconsumed;
            if (unconsumed != 0) {
                OverscrollListener overscrollListener = this.overscrollListener;
                if (overscrollListener != null) {
                    overscrollListener.onOverscrolled(unconsumed < 0);
                }
                this.rubberBandLayout.setOverscroll(dy);
            }
        }
        return consumed;
    }

    public final void onScrollStateChanged(int state) {
        this.scrollState = state;
        if (state == RecyclerView.SCROLL_STATE_IDLE && this.overscrollDelta != 0) {
            this.overscrollDelta = 0;
            OverscrollListener overscrollListener = this.overscrollListener;
            if (overscrollListener != null) {
                overscrollListener.onOverscrollReleased();
            }
            RubberBandLayout rubberBandLayout = this.rubberBandLayout;
            // While the finger is still down, the layout keeps its offset.
            if (rubberBandLayout.touchState.isPressed) {
                return;
            }
            rubberBandLayout.animateOverscrollTo(0.0f, false);
        }
    }
}
