/*
 * Drives drag reordering of the favourites list through ItemTouchHelper. On each move, it swaps
 * two rows in a copy of the adapter's list and renumbers every app's order. It then saves the new
 * order in a coroutine tied to the fragment's view lifecycle and tells the listener where the item
 * landed. Rows dim while held.
 */
package favorite.work;

import android.graphics.Canvas;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.aster.launcher.data.entities.AppInfo;
import com.draledor.aster.launcher.ui.favorite.FavoriteFragment;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import listener.ItemTouchListener;

public final class FavoriteItemTouchCallback extends ItemTouchHelper.Callback {
  public final FavoriteFragment fragment;
  public final ItemTouchListener listener;

  public FavoriteItemTouchCallback(FavoriteFragment fragment, ItemTouchListener listener) {
    this.fragment = fragment;
    this.listener = listener;
  }

  @Override
  public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
  }

  @Override
  public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    // Both positions must be valid indexes in the current list, or Collections.swap throws.
    final int from = viewHolder.getBindingAdapterPosition();
    final int to = target.getBindingAdapterPosition();
    List<AppInfo> currentList = fragment.getFavoriteAdapter().getCurrentList();
    // The copy holds the same AppInfo objects, so the renumbering below also changes the entries
    // in the adapter's current list.
    List<AppInfo> reordered = CollectionsKt.toMutableList(currentList);
    Collections.swap(reordered, from, to);
    // Renumber the swapped list and hand it to a background coroutine.
    int index = 0;
    // For example, dragging row 0 of [A,B,C] onto row 1 gives [B,A,C] with appOrder B=0, A=1 and
    // C=2.
    for (AppInfo app : reordered) {
      int order = index++;
      // order goes negative only if the index counter overflows.
      if (order < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      app.appOrder = order;
    }

    // The coroutine runs in the view lifecycle scope, so it is cancelled if the fragment's view is
    // destroyed before the save finishes.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()),
        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
        (scope, continuation) -> HandleDragAndDropCoroutineKt.handleDragAndDropCoroutine(fragment, reordered, continuation));
    int toPosition = target.getBindingAdapterPosition();
    // The listener's result becomes onMove's result, which tells ItemTouchHelper whether the move
    // took place.
    return listener.onItemMove(toPosition);
  }

  @Override
  public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    listener.onItemDismiss();
  }

  @Override
  public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Rows move up and down; swiping is off.
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override
  public final void onChildDraw(Canvas canvas, RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
      boolean isCurrentlyActive) {
    // A row is half transparent only while the user is actively dragging it. It returns to full
    // opacity once released, including while it settles back.
    float alpha = isCurrentlyActive ? 0.5f : 1f;
    viewHolder.itemView.setAlpha(alpha);

    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
