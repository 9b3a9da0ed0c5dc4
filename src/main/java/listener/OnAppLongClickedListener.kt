/*
 * Receives the app a user long-pressed in a list.
 */
package listener

import com.draledor.aster.launcher.data.entities.AppInfo

interface OnAppLongClickedListener {
    fun onAppLongClicked(appInfo: AppInfo)
}
