/*
 * Holds the bound views, both listeners and the settings helper for one home row. All are fixed at
 * construction, so an adapter reads them straight from the holder.
 */
package homeui;

import androidx.recyclerview.widget.RecyclerView;

import databinding.AppItemBinding;
import helper.PreferenceHelper;
import listener.OnAppClickedListener;
import listener.OnAppLongClickedListener;

/**
 * Row for one home app. It keeps the settings so each bind can re-read the app style.
 */
public final class HomeAppViewHolder extends RecyclerView.ViewHolder {

  public final AppItemBinding binding;
  public final OnAppClickedListener appClickListener;
  public final OnAppLongClickedListener longClickListener;
  public final PreferenceHelper settings;

  public HomeAppViewHolder(AppItemBinding binding,
    OnAppClickedListener appClickListener,
    OnAppLongClickedListener longClickListener,
    PreferenceHelper settings) {
    // binding.root becomes the item view that RecyclerView lays out and recycles.
    super(binding.root);
    this.binding = binding;
    this.appClickListener = appClickListener;
    this.longClickListener = longClickListener;
    this.settings = settings;
  }
}
