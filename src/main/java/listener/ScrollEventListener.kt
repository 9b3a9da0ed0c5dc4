/*
 * Scroll reports; onBottomReached defaults to nothing, so only onScroll is required.
 */
package listener

/** Told by GestureNestedScrollView when it scrolls and when it reaches its end. */
interface ScrollEventListener {
    fun onScroll()
    fun onBottomReached() = Unit
}
