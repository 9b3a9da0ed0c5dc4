/*
 * Wraps an item_favorite row's views as fields; inflate builds the row and finds both children
 * once, so a holder need not search again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.draledor.aster.launcher.R

/** Views of item_favorite: the app's name and the handle that drags the row. */
class FavoriteItemBinding(
    @JvmField val root: View,
    @JvmField val favoriteName: AppCompatTextView,
    @JvmField val dragHandle: AppCompatImageView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FavoriteItemBinding {
            // With attachToRoot false, the parent only supplies layout params, and its owner adds
            // the row later.
            val root = inflater.inflate(R.layout.item_favorite, parent, false)
            return FavoriteItemBinding(root, root.findViewById(R.id.favorite_name), root.findViewById(R.id.drag_handle))
        }
    }
}
