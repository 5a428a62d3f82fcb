package app.core

import androidx.core.view.isVisible

internal suspend fun showViewAfterDelay(view: AnimatedView) {
    // wait for the animation to finish before fading the container in
    ViewUtils.animate(view.animatedView).await()

    // Made visible first so the 1000 ms fade-in can be seen.
    view.container.run {
        isVisible = true
        ViewUtils.fadeIn(this@run, 1000L)
    }
}
