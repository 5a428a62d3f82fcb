/*
 * Recreates pieces of CardView's internals so that a card can be given a rounded background and
 * shadow padding from outside. RoundRectBackground fills a rounded rectangle. When insetForPadding
 * is on, its bounds shrink by the padding CardShadowMath derives from the shadow size and radius.
 * Drawing uses the float rect and the outline uses the integer rect, and both carry the same
 * inset. CardDelegate only stores the card, its background and the padding rect.
 */
package app.core

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.cardview.widget.CardView
import kotlin.math.ceil
import kotlin.math.cos

/** CardView keeps its delegate private: this one holds the card, its background and the shadow padding set on it. */
class CardDelegate(@JvmField val cardView: CardView, @JvmField var cardBackground: Drawable?) {
    @JvmField val shadowPadding = Rect()

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) = shadowPadding.set(left, top, right, bottom)
}

/** CardView's package-private RoundRectDrawable: a rounded rectangle, inset for the shadow when asked. */
class RoundRectBackground(color: Int, @JvmField var radius: Float) : Drawable() {
    @JvmField var padding = 0f
    @JvmField var insetForPadding = false
    @JvmField var insetForRadius = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also { it.color = color }
    private val boundsI = Rect()
    private val boundsF = RectF()

    fun updateBounds(bounds: Rect?) {
        // A null argument falls back to the current bounds, letting callers reapply insets after
        // changing padding or radius.
        boundsI.set(bounds ?: getBounds())
        if (insetForPadding) {
            // Insets round up to whole pixels. With padding 4, radius 8 and insetForRadius on,
            // horizontal is 4 + 0.293 × 8 ≈ 6.34, giving 7. Vertical is 6 + 2.34 ≈ 8.34, giving 9.
            boundsI.inset(ceil(CardShadowMath.calculateHorizontalPadding(padding, radius, insetForRadius)).toInt(),
                ceil(CardShadowMath.calculateVerticalPadding(padding, radius, insetForRadius)).toInt())
        }
        boundsF.set(boundsI)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) = canvas.drawRoundRect(boundsF, radius, radius, paint)
    override fun getOutline(outline: Outline) = outline.setRoundRect(boundsI, radius)
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE
}

/** CardView's shadow padding: vertical sides take 1.5 times the shadow; corner overlap adds (1 - cos 45°) of the radius. */
object CardShadowMath {
    /**
     * cos 45° ≈ 0.7071, so the corner term adds about 0.293 of the radius.
     */
    @JvmField val CORNER_FACTOR = cos(Math.toRadians(45.0))

    @JvmStatic
    fun calculateVerticalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        calculateHorizontalPadding(maxShadowSize * 1.5f, cornerRadius, addPaddingForCorners)

    /**
     * Without corner padding, the shadow size is returned unchanged; callers round the float
     * result themselves.
     */
    @JvmStatic
    fun calculateHorizontalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize + (1 - CORNER_FACTOR) * cornerRadius).toFloat() else maxShadowSize
}
