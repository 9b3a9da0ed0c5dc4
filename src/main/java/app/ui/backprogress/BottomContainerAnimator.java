/*
 * Shrinks a bottom-anchored container as back progress grows and builds an animator that returns
 * it to full size. applyProgress sets the scale directly on each call, so the caller drives it
 * with every gesture update. After the gesture, createResetAnimator or a
 * BottomContainerEndListener brings the scale back to 1.
 */
package app.ui.backprogress;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.draledor.aster.launcher.R;
import com.google.android.material.animation.AnimationUtils;

public final class BottomContainerAnimator extends BackProgressAnimator<View> {

  public final float maxScaleXDistance;
  public final float maxScaleYDistance;

  public BottomContainerAnimator(View view) {
    super(view);
    Resources resources = view.getResources();
    maxScaleXDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
    maxScaleYDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
  }

  public final void applyProgress(float progress) {
    final float easedAmount = interpolator.getInterpolation(progress);
    final float viewWidth = view.getWidth();
    final float viewHeight = view.getHeight();
    // Before layout, the size is zero, so the method returns early without touching scale and
    // never divides by zero.
    if (viewWidth <= 0 || viewHeight <= 0) {
      return;
    }
    // The maximum shrink is a fixed pixel distance, turned into a fraction of the size. For
    // example, 24px on a 400px width gives 0.06, so full progress makes scaleX 0.94.
    float scaleXFactor = maxScaleXDistance / viewWidth;
    float scaleYFactor = maxScaleYDistance / viewHeight;
    float scaleXDistance = AnimationUtils.lerp(0, scaleXFactor, easedAmount);
    float scaleYDistance = AnimationUtils.lerp(0, scaleYFactor, easedAmount);
    float scaleX = 1 - scaleXDistance;
    float scaleY = 1 - scaleYDistance;
    view.setScaleX(scaleX);
    // With the pivot on the bottom edge, the container shrinks toward its bottom and stays
    // anchored there.
    view.setPivotY(viewHeight);
    view.setScaleY(scaleY);
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        // A pivot of -top is the parent's top edge in the child's own coordinates. The child's
        // scaleY of scaleX/scaleY multiplies with the parent's scaleY, so each child's net
        // vertical scale equals scaleX and content is not squashed. The zero check avoids division
        // by zero.
        child.setPivotY(-child.getTop());
        child.setScaleY(scaleY == 0 ? 1 : scaleX / scaleY);
      }
    }
  }

  /**
   * Only scale is animated back to 1; pivots and translation stay as they are. Only the children's
   * scaleY is reset because applyProgress changes nothing else on them. All animators start
   * together under one FastOutSlowIn curve.
   */
  public final AnimatorSet createResetAnimator() {
    AnimatorSet resetAnimator = new AnimatorSet();
    resetAnimator.playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1));
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        resetAnimator.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1));
      }
    }
    resetAnimator.setInterpolator(new FastOutSlowInInterpolator());
    return resetAnimator;
  }
}
