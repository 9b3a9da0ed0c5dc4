/*
 * A one-argument function that sets the held activity window's navigation bar to each colour it is
 * given.
 */
package activity

import android.app.Activity

/** Paints the window's navigation bar in the observed colour. */
class ColorNavigationBarUpdater(private val activity: Activity) : (Int) -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke(color: Int) {
        activity.window.navigationBarColor = color
    }
}
