/*
 * Holds a view and the theme motion values used to scale it while a back gesture is in progress.
 * The easing curve and three durations are resolved once, at construction, from the view's
 * context. Subclasses pass raw gesture progress through the interpolator before computing scale.
 */
package app.ui.backprogress;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.activity.BackEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.draledor.aster.launcher.R;
import com.google.android.material.motion.MotionUtils;

public abstract class BackProgressAnimator<V extends View> {

  public final V view;
  public BackEventCompat backCallback;

  public final TimeInterpolator interpolator;

  public final int mediumDuration;
  public final int shortDuration;
  public final int quickDuration;

  public BackProgressAnimator(V view) {
    this.view = view;
    Context context = view.getContext();
    // The last argument of each call is the fallback passed to MotionUtils.
    interpolator =
        MotionUtils.resolveThemeInterpolator(
            context,
            R.attr.motionEasingStandardDecelerateInterpolator,
            PathInterpolatorCompat.create(0f, 0f, 0f, 1f));
    // Durations are integer milliseconds; 300, 150 and 100 are used when the theme lacks the
    // attribute.
    mediumDuration =
        MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium2, 300);
    shortDuration =
        MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort3, 150);
    quickDuration =
        MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort2, 100);
  }

}
