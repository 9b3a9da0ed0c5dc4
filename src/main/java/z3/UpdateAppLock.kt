/*
 * Sets one app's locked flag on the object and through the repository's DAO.
 */
package z3

import com.draledor.aster.launcher.data.entities.AppInfo

suspend fun updateAppLock(appInfo: AppInfo, locked: Boolean, repository: AppRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.isLocked = locked
    repository.appInfoDao.updateLocked(appInfo, locked)
}
