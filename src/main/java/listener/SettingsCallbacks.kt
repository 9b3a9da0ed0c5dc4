/*
 * Both swipe methods default to nothing, so implementers override just the ones they use.
 */
package listener

/** A scroll listener that also hears the vertical swipes of GestureNestedScrollView. */
interface SettingsCallbacks : ScrollEventListener {
    fun onSwipeDown() = Unit
    fun onSwipeUp() = Unit
}
