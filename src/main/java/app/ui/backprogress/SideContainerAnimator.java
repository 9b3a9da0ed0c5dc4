/*
 * Scales a container docked to the left or right as back progress grows. It grows horizontally
 * when the gesture starts on the container's own side and shrinks otherwise, while always
 * shrinking vertically. Children are scaled in reverse so their content keeps its aspect ratio.
 */
package app.ui.backprogress;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.draledor.aster.launcher.R;
import com.google.android.material.animation.AnimationUtils;

public final class SideContainerAnimator extends BackProgressAnimator<View> {

  public final float maxShrinkX;
  public final float maxGrowX;
  public final float maxScaleY;

  public SideContainerAnimator(View view) {
    super(view);
    Resources resources = view.getResources();
    maxShrinkX =
        resources.getDimension(
            R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
    maxGrowX =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
    maxScaleY =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
  }

  /**
   * gravity is resolved against the view's layout direction, so START maps to the right side in
   * RTL layouts.
   */
  public final void applyProgress(float progress, int gravity, boolean isLeftEdge) {
    final float easedAmount = interpolator.getInterpolation(progress);
    final boolean shouldApplyTransformation;
    int absoluteGravity =
        Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view));
    final boolean containerOnLeftSide = (absoluteGravity & Gravity.LEFT) == Gravity.LEFT;
    // The transformation applies when the swipe edge matches the container's side. In that case
    // the container grows; otherwise it shrinks.
    if (isLeftEdge != containerOnLeftSide) {
      shouldApplyTransformation = false;
    } else {
      shouldApplyTransformation = true;
    }
    final int viewWidth = view.getWidth();
    final int viewHeight = view.getHeight();
    if (viewWidth <= 0 || viewHeight <= 0) {
      return;
    }
    // For example, with a 300px width and a 12px grow distance, full progress on the matching edge
    // gives scaleX 1.04.
    float scaleXFactor = maxShrinkX / viewWidth;
    float scaleXFactorGrow = maxGrowX / viewWidth;
    float scaleYFactor = maxScaleY / viewHeight;
    // The pivot sits on the container's docked edge, so that edge stays fixed while the far edge
    // moves.
    view.setPivotX(containerOnLeftSide ? 0 : viewWidth);
    if (!shouldApplyTransformation) {
      scaleXFactor = -scaleXFactor;
    } else {
      scaleXFactor = scaleXFactorGrow;
    }
    float scaleXDistance = AnimationUtils.lerp(0, scaleXFactor, easedAmount);
    float scaleX = 1 + scaleXDistance;
    view.setScaleX(scaleX);
    float scaleY = 1 - scaleYFactor * easedAmount;
    view.setScaleY(scaleY);
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        float pivotX;
        // On the left side, the pivot is viewWidth - left, which is the parent's right edge in
        // child coordinates. On the right side, -left is the parent's left edge.
        if (containerOnLeftSide) {
          int distanceFromPivot = viewWidth - (child.getRight());
          pivotX = distanceFromPivot + child.getWidth();
        } else {
          pivotX = -child.getLeft();
        }
        child.setPivotX(pivotX);
        child.setPivotY(-child.getTop());
        // When growing, each child's net horizontal scale is (1+d)(1-d), and its vertical scale is
        // brought to the same value. When shrinking, both equal scaleX. Either way, content keeps
        // its proportions.
        float additionalXScale = shouldApplyTransformation ? (1 - scaleXDistance) : 1;
        float additionalYScale = scaleY == 0 ? 1 : scaleX / scaleY * additionalXScale;
        child.setScaleX(additionalXScale);
        child.setScaleY(additionalYScale);
      }
    }
  }
}
