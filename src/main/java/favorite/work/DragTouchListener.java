/*
 * Touch handler for a favourite row's drag handle that asks the row's ItemTouchHelper to begin
 * dragging that row.
 */
package favorite.work;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {

  public final FavoriteViewHolder itemHolder;

  public DragTouchListener(
    FavoriteViewHolder itemHolder) {
    this.itemHolder = itemHolder;
  }

  // Starts dragging the item as soon as the handle is pressed.
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      itemHolder.touchHelper.startDrag(itemHolder);
    }
    // The event is never consumed, so the handle's other touch handling still runs.
    return false;
  }
}
