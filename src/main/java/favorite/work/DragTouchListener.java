package favorite.work;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import viewutil.PropertyAnimator;
import viewutil.ViewSupport;

/**
 * Starts an ItemTouchHelper drag on the handle's touch down, without waiting for a long press.
 */
public final class DragTouchListener implements View.OnTouchListener {

  public final FavoriteViewHolder itemHolder;

  public DragTouchListener(
    FavoriteViewHolder itemHolder) {
    this.itemHolder = itemHolder;
  }

  // Starts dragging the item as soon as the handle is pressed.
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    FavoriteViewHolder holder = itemHolder;
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      ItemTouchHelper touchHelper = holder.touchHelper;
      ItemTouchHelper.Callback callback = touchHelper.k;
      RecyclerView recyclerView = touchHelper.p;
      callback.b(recyclerView, holder);
      WeakHashMap<View, PropertyAnimator> animatorMap = ViewSupport.animatorMap;
      ViewSupport.Direction.getLayoutDirection(recyclerView);
      // Only a child of recyclerView is dragged. Any other holder is logged and ignored.
      if (holder.itemView.getParent() != touchHelper.p) {
        Log.e(
            "ItemTouchHelper",
            "Start drag has been called with a view holder which is not a child of the RecyclerView"
                + " which is controlled by this ItemTouchHelper.");
      } else {
        // Recycle the previous tracker before obtaining a new one, so repeated drags do not leak
        // pooled trackers.
        VelocityTracker velocityTracker = touchHelper.r;
        if (velocityTracker != null) {
          velocityTracker.recycle();
        }
        touchHelper.r = VelocityTracker.obtain();

        touchHelper.g = 0f;
        touchHelper.f = 0f;

        touchHelper.p(holder, 2);
      }
    }
    // Returning false lets the handle view still handle the event itself.
    return false;
  }
}
