/*
 * Covers view and colour helpers under Robolectric: the disabled-colour alpha, the gradient and
 * spring-animation caches, tint alpha, CardView shadow padding, insets listeners, detached
 * inflation with screen bounds, and menu tooltips. Each test builds its own views from the
 * application context. The inflation test attaches its parent to a visible activity and idles the
 * main looper, so layout has run before the bounds are read.
 */
package app.core

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.app.Activity
import android.os.Looper
import android.widget.PopupMenu
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.core.LauncherUtils.Companion.screenBounds
import app.core.LauncherUtils.Companion.setGroupInsetsListener
import dralalio.launcher.R
import app.core.LauncherUtils.Companion.setInsetsListener
import dralalio.launcher.theming.BackgroundTintView
import kotlin.math.roundToInt
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorAttrsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun theDisabledColourScalesAlpha() {
        val attr = androidx.appcompat.R.attr.colorPrimary
        val color = ColorAttrs.getColor(app, attr)
        // disabledAlpha is read from the theme as a float; it must be below 1, or the test could
        // not tell scaling from no scaling.
        val alpha = TypedValue().also { app.theme.resolveAttribute(android.R.attr.disabledAlpha, it, true) }.float
        assertTrue(alpha < 1f)
        // Only the alpha channel is scaled and rounded and the RGB stays; e.g. a factor of 0.5
        // turns alpha 255 into 128.
        assertEquals(Color.argb((Color.alpha(color) * alpha).roundToInt(), Color.red(color), Color.green(color), Color.blue(color)),
            ColorAttrs.getDisabledColor(app, attr))
    }

    @Test fun gradientsAreCachedPerColourAndGravity() {
        val left = GradientDrawableFactory.create(Color.RED, Gravity.LEFT)
        assertSame(left, GradientDrawableFactory.create(Color.RED, Gravity.LEFT))
        assertNotSame(left, GradientDrawableFactory.create(Color.RED, Gravity.RIGHT))
        // The cache key is the pair of colour and gravity, so changing either one gives a new
        // drawable.
        assertNotSame(left, GradientDrawableFactory.create(Color.BLUE, Gravity.LEFT))
    }

    @Test fun theTintKeepsItsAlpha() {
        val view = BackgroundTintView(app, null).apply { tintColor = 0x80FF0000.toInt() }
        val animator = ValueAnimator.ofArgb(Color.BLUE, Color.BLUE).apply { currentPlayTime = 0 }
        TintAnimationListener(view).onAnimationUpdate(animator)
        // The animated RGB, blue, is applied while the view's own 0x80 alpha is kept.
        assertEquals(0x800000FF.toInt(), view.tintColor)
    }

    @Test fun theCardPaddingFollowsCompatPaddingAndCornerOverlap() {
        val card = CardView(app)
        val delegate = CardDelegate(card, RoundRectBackground(Color.WHITE, 10f))
        // Without compat padding there is no padding; compat padding alone gives 4 and 6 for
        // elevation 4 and radius 10; corner overlap adds 3 on every side.
        for ((compat, overlap, padding) in listOf(Triple(false, true, Rect()), Triple(true, false, Rect(4, 6, 4, 6)), Triple(true, true, Rect(7, 9, 7, 9)))) {
            card.useCompatPadding = compat
            card.preventCornerOverlap = overlap
            LauncherUtils().setMaxElevation(delegate, 4f)
            assertEquals(padding, delegate.shadowPadding)
        }
    }

    @Test fun theSpringAnimatorIsMadeOncePerViewAndProperty() {
        val view = View(app)
        val spring = LauncherUtils.springAnimationOf(view, PhysicsAnimation.TRANSLATION_X)
        // One spring exists per pair of view and property, and later calls reuse it.
        assertSame(spring, LauncherUtils.springAnimationOf(view, PhysicsAnimation.TRANSLATION_X))
        assertNotSame(spring, LauncherUtils.springAnimationOf(view, PhysicsAnimation.SCALE_X))
        assertNotSame(spring, LauncherUtils.springAnimationOf(View(app), PhysicsAnimation.TRANSLATION_X))
        assertEquals(listOf(0.75f, 200f), listOf(spring.spring!!.getDampingRatio(), spring.spring!!.getStiffness()))
    }

    @Test fun insetsListenersGetTheInitialPaddingAndMarginsAndAGroupPassesItsResultOn() {
        val seen = ArrayList<Any>()
        val group = FrameLayout(app).apply { setPadding(1, 2, 3, 4) }
        val child = View(app).apply { layoutParams = FrameLayout.LayoutParams(1, 1).apply { setMargins(5, 6, 7, 8) } }
        group.addView(child)
        val result = WindowInsetsCompat.Builder().build()
        group.setGroupInsetsListener { _, _, padding, _ -> seen.add(padding); result }
        child.setInsetsListener { _, insets, _, margin -> seen.add(listOf(margin, insets)); insets }
        // The padding is cleared after the listener was set, yet the listener still gets the
        // earlier values.
        group.setPadding(0, 0, 0, 0)
        ViewCompat.dispatchApplyWindowInsets(group, WindowInsetsCompat.Builder().setSystemWindowInsets(androidx.core.graphics.Insets.of(1, 1, 1, 1)).build())
        // The group receives its initial padding, and the child gets its margins plus the insets
        // the group returned, not the ones dispatched.
        assertEquals(listOf(Rect(1, 2, 3, 4), listOf(Rect(5, 6, 7, 8), result)), seen)
    }

    @Test fun inflatedRowsStayDetachedBoundsAddTheSizeAndMenuTooltipsForward() {
        val parent = FrameLayout(app)
        val row = LauncherUtils.inflate(parent, R.layout.shortcut_row)
        // inflate does not attach the row, but it gives the row the parent's LayoutParams type.
        assertTrue(row.parent == null && parent.childCount == 0 && row.layoutParams is FrameLayout.LayoutParams)
        parent.addView(row, FrameLayout.LayoutParams(100, 50).apply { setMargins(10, 20, 0, 0) })
        Robolectric.buildActivity(Activity::class.java).setup().visible().get().setContentView(parent)
        shadowOf(Looper.getMainLooper()).idle()
        val p = parent.screenBounds
        // The row's screen bounds are the parent's origin shifted by the margins and extended by
        // the 100 x 50 size.
        assertEquals(Rect(p.left + 10, p.top + 20, p.left + 110, p.top + 70), row.screenBounds)
        val item = PopupMenu(app, row).menu.add("a")
        // setTooltipText returns the item it was given, so calls can be chained.
        assertSame(item, MenuItemUtils.setTooltipText(item, "tip"))
        assertEquals("tip", item.tooltipText)
    }
}
