/*
 * Holds what a spring animation of one view property needs: the view, which property, and an
 * optional spring with damping ratio and stiffness. SpringConfig's setters check their argument
 * and return the same instance, so calls can be chained. PhysicsAnimation gives the fixed set of
 * property keys, each known only by its name string.
 */
package app.core

import android.view.View

/** A spring animation of one property of a view (androidx.dynamicanimation is not on the class path). */
class SpringAnimator(@JvmField val view: View, @JvmField val property: PhysicsAnimation.ViewProperty) {
    /**
     * Null until a caller assigns one; nothing here fills in a default spring.
     */
    @JvmField var spring: SpringConfig? = null
}

/** A spring's damping ratio and stiffness, with SpringForce's defaults. */
class SpringConfig {
    private var dampingRatio = 0.5f
    private var stiffness = 1500f

    fun getDampingRatio() = dampingRatio
    fun getStiffness() = stiffness

    /**
     * A ratio of 0 is accepted. A negative ratio throws IllegalArgumentException before the field
     * changes, so the old ratio stays.
     */
    fun setDampingRatio(ratio: Float) = apply {
        require(ratio >= 0f) { "Damping ratio must be non-negative" }
        dampingRatio = ratio
    }

    fun setStiffness(value: Float) = apply {
        // Unlike the damping ratio, zero is rejected here as well as negative values.
        require(value > 0f) { "Spring stiffness constant must be positive." }
        stiffness = value
    }
}

/** The view properties a spring can drive (DynamicAnimation's). */
object PhysicsAnimation {
    /**
     * Equality is not overridden, so two ViewProperty objects with the same name are still
     * different objects; compare against these constants by identity.
     */
    class ViewProperty(private val name: String) {
        override fun toString() = name
    }

    @JvmField val TRANSLATION_X = ViewProperty("translationX")
    @JvmField val TRANSLATION_Y = ViewProperty("translationY")
    @JvmField val TRANSLATION_Z = ViewProperty("translationZ")
    @JvmField val SCALE_X = ViewProperty("scaleX")
    @JvmField val SCALE_Y = ViewProperty("scaleY")
    @JvmField val ROTATION = ViewProperty("rotation")
    @JvmField val ROTATION_X = ViewProperty("rotationX")
    @JvmField val ROTATION_Y = ViewProperty("rotationY")
    @JvmField val X = ViewProperty("x")
    @JvmField val Y = ViewProperty("y")
    @JvmField val Z = ViewProperty("z")
    @JvmField val ALPHA = ViewProperty("alpha")
    @JvmField val SCROLL_X = ViewProperty("scrollX")
    @JvmField val SCROLL_Y = ViewProperty("scrollY")
}
