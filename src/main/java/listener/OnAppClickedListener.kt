/*
 * Receives the app a user tapped in a list.
 */
package listener

import com.draledor.aster.launcher.data.entities.AppInfo

interface OnAppClickedListener {
    fun onAppClicked(appInfo: AppInfo)
}
