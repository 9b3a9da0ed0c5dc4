/*
 * When an attached animation ends, clears the side container's horizontal translation and applies
 * zero progress, using the gravity and swipe edge it was built with.
 */
package app.ui.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SideContainerEndListener extends AnimatorListenerAdapter {
  public final SideContainerAnimator sideContainer;
  /**
   * Stored so the reset resolves the same side and the same grow or shrink branch as the gesture.
   */
  public final boolean isLeftEdge;
  public final int gravity;

  public SideContainerEndListener(
      SideContainerAnimator sideContainer,
      boolean isLeftEdge,
      int gravity) {
    this.sideContainer = sideContainer;
    this.isLeftEdge = isLeftEdge;
    this.gravity = gravity;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    sideContainer.view.setTranslationX(0);
    sideContainer.applyProgress(0, gravity, isLeftEdge);
  }
}
