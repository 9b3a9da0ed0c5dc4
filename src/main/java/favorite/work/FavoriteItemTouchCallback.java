package favorite.work;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import collections.ListUtils;

import com.draledor.aster.launcher.ui.favorite.FavoriteFragment;

import coroutines.CoroutineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.ItemTouchListener;
import model.AppInfo;
import util.Utils;

/**
 * Drag callback for the favorites list. Every move renumbers the list and saves the new order.
 */
public final class FavoriteItemTouchCallback extends ItemTouchHelper.Callback {
  public final FavoriteFragment fragment;
  public final ItemTouchListener listener;

  public FavoriteItemTouchCallback(FavoriteFragment fragment, FavoriteItemTouchListener listener) {
    this.fragment = fragment;
    this.listener = listener;
  }

  @Override
  public final void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.a(recyclerView, viewHolder);
  }

  @Override
  public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    final int from = viewHolder.d();
    final int to = target.d();
    int i = FavoriteFragment.FLAGS;
    final FavoriteFragment favFragment = fragment;
    List currentList = favFragment.getFavoriteAdapter().g.f;
    ArrayList<AppInfo> reordered = ListUtils.toMutableList(currentList);
    Collections.swap(reordered, from, to);
    // Renumber the swapped list and hand it to a background coroutine.
    int l = 0;
    // appOrder becomes the post-swap index, e.g. swapping 0 and 2 in [A,B,C] gives C=0, B=1, A=2.
    for (Object v : reordered) {
      int f = l++;
      // f goes negative only if the index counter overflows.
      if (f < 0) {
        Utils.throwIndexOverflow();
        throw null;
      }
      ((AppInfo) v).appOrder = f;
    }

    // The order is saved asynchronously in the fragment's lifecycle scope, using the renumbered
    // list.
    CoroutineUtils.launch(Utils.getLifecycleScope(favFragment.C()), null,
        new HandleDragAndDropCoroutine(favFragment, reordered, null), 3);
    int fromPosition = viewHolder.d();
    int toPosition = target.d();
    // The listener gets only the target position. The returned value tells ItemTouchHelper whether
    // the move happened.
    return listener.onItemMove(toPosition);
  }

  @Override
  public final void f(RecyclerView.ViewHolder viewHolder) {
    int sp = viewHolder.d();
    // No position is passed to the listener.
    listener.onItemDismiss();
  }

  @Override
  public final void b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
  }

  @Override
  public final void onChildDraw(Canvas canvas, RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
      boolean isCurrentlyActive) {
    // The item is half transparent while held and opaque once released.
    float alpha = isCurrentlyActive ? 0.5f : 1f;
    viewHolder.itemView.setAlpha(alpha);

    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
