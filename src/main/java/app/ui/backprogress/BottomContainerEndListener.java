/*
 * When an attached animation ends, clears the container's vertical translation and applies zero
 * progress, which puts scale 1 back on the container and on each child.
 */
package app.ui.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class BottomContainerEndListener extends AnimatorListenerAdapter {

  public final BottomContainerAnimator bottomContainer;

  public BottomContainerEndListener(BottomContainerAnimator bottomContainer) {
    this.bottomContainer = bottomContainer;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    bottomContainer.view.setTranslationY(0);
    bottomContainer.applyProgress(0);
  }
}
