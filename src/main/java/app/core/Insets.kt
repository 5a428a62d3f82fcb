/*
 * Reapplies window insets against a view's original padding and margins, so each pass starts from
 * the same baseline instead of stacking. ViewInsetsApplier hands the callback fresh copies of
 * those rects. GroupInsetsApplier then pushes the callback's result down to each child itself.
 * RequestInsetsOnAttach triggers an inset pass once the view joins a window.
 */
package app.core

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Gets a view's insets with the padding and margins it had when the listener was set (copies: free to change). */
fun interface InsetsCallback {
    fun onApplyInsets(view: View, insets: WindowInsetsCompat, initialPadding: Rect, initialMargin: Rect): WindowInsetsCompat
}

open class ViewInsetsApplier(
    @JvmField val callback: InsetsCallback,
    @JvmField val initialPadding: Rect,
    @JvmField val initialMargin: Rect
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        callback.onApplyInsets(v, insets, Rect(initialPadding), Rect(initialMargin))
}

/** For a group: each child gets the callback's result, and the group reports the insets consumed so that on
 *  older platforms one child consuming them does not hide them from its siblings. */
class GroupInsetsApplier(callback: InsetsCallback, initialPadding: Rect, initialMargin: Rect) :
    ViewInsetsApplier(callback, initialPadding, initialMargin) {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val result = super.onApplyWindowInsets(v, insets)
        // Assumes the listener is set only on a ViewGroup; any other view throws
        // ClassCastException.
        val group = v as ViewGroup
        // Children receive the callback's adjusted insets, not the raw ones, so the group's own
        // handling shapes what they see.
        for (i in 0 until group.childCount) ViewCompat.dispatchApplyWindowInsets(group.getChildAt(i), result)
        // Returning CONSUMED stops the framework from dispatching the original insets to the
        // children again after this manual pass.
        return WindowInsetsCompat.CONSUMED
    }
}

/** Requests insets once the view is attached. */
class RequestInsetsOnAttach : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Removes itself first, so it fires only on the first attach after it is added.
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) {}
}

/** ViewCompat's package-private Api21Impl. */
object ViewCompatSupport {
    object Api21 {
        @JvmStatic
        fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener) =
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
    }
}
