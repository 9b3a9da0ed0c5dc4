/*
 * Receives the drag and swipe results of favourite rows.
 */
package listener

/** Told by FavoriteItemTouchCallback when a dragged row moves or is swiped away. */
interface ItemTouchListener {
    fun onItemMove(toPosition: Int): Boolean
    fun onItemDismiss()
}
