package app.ui.backprogress;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.activity.b_2;

import animation.PathInterpolators;

import com.draledor.aster.launcher.R;

/**
 * Base for back-gesture progress animations on one view. Easing and the three durations are read
 * from the view's theme once, in the constructor.
 */
public abstract class BackProgressAnimator<V extends View> {

  public final V view;
  public b_2 backCallback;

  public final TimeInterpolator interpolator;

  public final int mediumDuration;
  public final int shortDuration;
  public final int quickDuration;

  public BackProgressAnimator(V view) {
    this.view = view;
    Context context = view.getContext();
    // The last argument of each call is the fallback passed to ThemeMotion.
    interpolator =
        ThemeMotion.resolveInterpolator(
            context,
            R.attr.motionEasingStandardDecelerateInterpolator,
            PathInterpolators.create(0f, 0f, 0f, 1f));
    mediumDuration =
        ThemeMotion.resolveDuration(context, R.attr.motionDurationMedium2, 300);
    shortDuration =
        ThemeMotion.resolveDuration(context, R.attr.motionDurationShort3, 150);
    quickDuration =
        ThemeMotion.resolveDuration(context, R.attr.motionDurationShort2, 100);
  }

}
