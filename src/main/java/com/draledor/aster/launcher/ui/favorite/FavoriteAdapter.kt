/*
 * Binds favourite apps to rows, diffing each submitted list with HiddenAppAdapter's callback so
 * only changed rows are redrawn. Every view holder gets the click listener and the ItemTouchHelper
 * shared with the fragment.
 */
package com.draledor.aster.launcher.ui.favorite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import com.draledor.aster.launcher.data.entities.AppInfo
import databinding.FavoriteItemBinding
import favorite.work.AppInfoClickListener
import favorite.work.FavoriteViewHolder
import hidden.adapter.HiddenAppAdapter
import listener.OnAppClickedListener

/** Rows of the favourites screen. */
class FavoriteAdapter(
    private val onAppClickedListener: OnAppClickedListener,
    private val touchHelper: ItemTouchHelper
) : ListAdapter<AppInfo, FavoriteViewHolder>(HiddenAppAdapter.AppInfoDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FavoriteViewHolder(
        FavoriteItemBinding.inflate(LayoutInflater.from(parent.context), parent), onAppClickedListener, touchHelper
    )

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val appInfo = getItem(position)
        holder.binding.favoriteName.text = appInfo.appName
        // Set on every bind, since a recycled row would otherwise keep the listener for the app it
        // showed before.
        holder.itemView.setOnClickListener(AppInfoClickListener(holder, appInfo, 0))
    }
}
