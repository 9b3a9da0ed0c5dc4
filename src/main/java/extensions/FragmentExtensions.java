/*
 * Shared fragment helpers: a fixed hex format for colours, full expansion of a bottom sheet, and a
 * back callback that drives a SideContainerAnimator from a predictive back gesture. In
 * registerBackProgress the callback's methods share the view, the animator and the swipe edge of
 * the current gesture.
 */
package extensions;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

import app.ui.backprogress.SideContainerAnimator;
import app.ui.backprogress.SideContainerEndListener;
import base.BaseFragment;

/**
 * Helpers the screens share: the colour label, the bottom sheet's opening state and the predictive
 * back animation of a screen.
 */
public final class FragmentExtensions {

  /** Opens the sheet fully, so all its rows show at once. */
  public void attachTo(Dialog dialog) {
    if (dialog instanceof BottomSheetDialog) {
      ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  /** The colour as #AARRGGBB, e.g. -1 gives #FFFFFFFF. */
  public static String colorLabel(int color) {
    // Pads to eight digits and prints negative ints as unsigned bits, in ASCII digits under
    // Locale.ROOT, so 255 gives #000000FF.
    return String.format(Locale.ROOT, "#%08X", color);
  }

  /**
   * Scales the fragment's view with a predictive back gesture. A cancelled gesture returns it to
   * scale 1; a completed one also does, and then goes to the fragment's onBackPressed.
   */
  public static void registerBackProgress(BaseFragment fragment) {
    // Throws unless the view exists, so call this from onViewCreated or later.
    View view = fragment.requireView();
    SideContainerAnimator animator = new SideContainerAnimator(view);
    // Removed along with the view's lifecycle, so each new view needs its own call.
    fragment.requireActivity().getOnBackPressedDispatcher().addCallback(
        fragment.getViewLifecycleOwner(),
        new OnBackPressedCallback(true) {
          boolean isLeftEdge;

          @Override
          public void handleOnBackStarted(BackEventCompat backEvent) {
            isLeftEdge = backEvent.getSwipeEdge() == BackEventCompat.EDGE_LEFT;
          }

          @Override
          public void handleOnBackProgressed(BackEventCompat backEvent) {
            // getProgress runs from 0 to 1 as the swipe goes on.
            animator.applyProgress(backEvent.getProgress(), Gravity.START, isLeftEdge);
          }

          @Override
          public void handleOnBackCancelled() {
            reset();
          }

          @Override
          public void handleOnBackPressed() {
            reset();
            // Disabled meanwhile, so the back press reaches the next handler instead of this one.
            setEnabled(false);
            fragment.onBackPressed();
            // Re-enabled so the next back gesture on this screen is caught again.
            setEnabled(true);
          }

          // Scales the view back to 1 over animator.shortDuration from wherever the gesture left
          // it, ending through SideContainerEndListener with the same edge.
          private void reset() {
            AnimatorSet resetAnimator = new AnimatorSet();
            resetAnimator.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1));
            resetAnimator.setDuration(animator.shortDuration);
            resetAnimator.addListener(new SideContainerEndListener(animator, isLeftEdge, Gravity.START));
            resetAnimator.start();
          }
        });
  }
}
