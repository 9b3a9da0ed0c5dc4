package hidden.adapter

import androidx.recyclerview.widget.RecyclerView
import com.draledor.aster.launcher.databinding.ItemHiddenBinding
import listener.OnAppClickedListener
import listener.OnAppLongClickedListener

/** Row for one app in a name-only list. */
class HiddenAppViewHolder(
    val binding: ItemHiddenBinding,
    val onAppClickedListener: OnAppClickedListener,
    val onAppLongClickedListener: OnAppLongClickedListener
) : RecyclerView.ViewHolder(binding.root)
