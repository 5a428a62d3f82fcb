/*
 * Animator listener that recolors a BackgroundTintView with each animated color while keeping the
 * view's current alpha.
 */
package app.core;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;
import dralalio.launcher.theming.BackgroundTintView;

public final class TintAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final BackgroundTintView view;

  public TintAnimationListener(BackgroundTintView v) {
    this.view = v;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    BackgroundTintView tintView = this.view;
    BackgroundTintView.Companion companion = BackgroundTintView.Companion;
    // Only the animated RGB replaces the tint, and the existing alpha byte is kept; for example,
    // tint 0x80FF0000 with animated 0xFF00FF00 gives 0x8000FF00.
    int alpha = (tintView.tintColor >> 24) & 0xFF;
    Object animatedValue = animation.getAnimatedValue();
    int newTintColor = ColorUtils.setAlphaComponent((Integer) animatedValue, alpha);
    tintView.tintColor = newTintColor;
    // The view is invalidated so that the new tint is drawn on the next frame.
    tintView.invalidate();
  }
}
