/*
 * Row holder for the favourites list that keeps the row's binding, the app-click listener and the
 * shared ItemTouchHelper. Its drag handle starts a drag on touch.
 */
package favorite.work;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import databinding.FavoriteItemBinding;
import listener.OnAppClickedListener;

public final class FavoriteViewHolder extends RecyclerView.ViewHolder {

  public final FavoriteItemBinding binding;

  public final OnAppClickedListener appClickListener;
  public final ItemTouchHelper touchHelper;

  public FavoriteViewHolder(FavoriteItemBinding binding,
    OnAppClickedListener onAppClickedListener,
    ItemTouchHelper touchHelper) {
    super(binding.root);
    this.binding = binding;
    this.appClickListener = onAppClickedListener;
    this.touchHelper = touchHelper;

    // The listener needs touchHelper, so the field must be assigned before this line runs.
    DragTouchListener dragTouchListener = new DragTouchListener(this);
    binding.dragHandle.setOnTouchListener(dragTouchListener);
  }
}
