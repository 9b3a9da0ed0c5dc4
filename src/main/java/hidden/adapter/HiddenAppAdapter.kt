/*
 * Shows hidden apps in a RecyclerView. ListAdapter diffs each submitted list with
 * AppInfoDiffCallback. onCreateViewHolder builds a HiddenAppViewHolder that holds both listeners.
 * onBindViewHolder fills in the name and sends clicks and long clicks, with the bound AppInfo, to
 * those listeners.
 */
package hidden.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.databinding.ItemHiddenBinding
import listener.OnAppClickedListener
import listener.OnAppLongClickedListener

class HiddenAppAdapter(
    private val onAppClickedListener: OnAppClickedListener,
    private val onAppLongClickedListener: OnAppLongClickedListener
) : ListAdapter<AppInfo, RecyclerView.ViewHolder>(AppInfoDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = currentList[position]
        // Only HiddenAppViewHolder is handled; onCreateViewHolder creates no other type.
        when (holder) {
            is HiddenAppViewHolder -> {
                holder.apply {
                    binding.appHiddenName.text = currentItem.appName

                    Log.d("Tag", "Draw Adapter: ${currentItem.appName}")

                    // Listeners are set again on every bind, so a recycled view reports the item
                    // it now shows, not an earlier one.
                    holder.itemView.setOnClickListener {
                        holder.onAppClickedListener.onAppClicked(currentItem)
                    }
                    holder.itemView.setOnLongClickListener {
                        holder.onAppLongClickedListener.onAppLongClicked(currentItem)
                        // Returning true consumes the long press.
                        true
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HiddenAppViewHolder(
            ItemHiddenBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            ), onAppClickedListener, onAppLongClickedListener
        )
    }

    class AppInfoDiffCallback : DiffUtil.ItemCallback<AppInfo>() {

        override fun areItemsTheSame(oldItem: AppInfo, newItem: AppInfo): Boolean {
            // Matching ids mark the same row, so a renamed app animates as a change rather than a
            // remove plus an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AppInfo, newItem: AppInfo): Boolean {
            // Relies on AppInfo's equals; any difference rebinds the row.
            return oldItem == newItem
        }
    }
}
