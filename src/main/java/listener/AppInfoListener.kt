/*
 * Lets the app sheet add an app to favourites, open the favourite sheet for it, or start it.
 */
package listener

import com.draledor.aster.launcher.data.entities.AppInfo

/** What the app sheet (PickerResult) asks of the screen that opened it. */
interface AppInfoListener {
    fun addToFavorites(appInfo: AppInfo)
    fun showFavoriteSheet(appInfo: AppInfo)
    fun launchApp(appInfo: AppInfo)
}
