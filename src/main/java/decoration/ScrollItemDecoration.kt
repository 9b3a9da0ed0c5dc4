/*
 * Gives every row the same dp gap above and below, and reads the scroll view only for the bottom
 * padding it adds under the last row.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draledor.aster.launcher.view.GestureNestedScrollView

/**
 * Spaces the rows of a list that scrolls inside a GestureNestedScrollView; the last row also
 * keeps the scroll view's bottom padding clear.
 */
class ScrollItemDecoration(private val scrollView: GestureNestedScrollView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 8 dp in whole pixels: density 2.625 gives 21, so neighbouring rows sit 42 px apart.
        val spacing = (8 * view.resources.displayMetrics.density).toInt()
        outRect.set(0, spacing, 0, spacing)
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom += scrollView.paddingBottom
        }
    }
}
