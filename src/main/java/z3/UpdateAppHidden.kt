/*
 * Sets one app's hidden flag on the object and through the repository's DAO.
 */
package z3

import com.draledor.aster.launcher.data.entities.AppInfo

suspend fun updateAppHidden(appInfo: AppInfo, hidden: Boolean, repository: AppRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.isHidden = hidden
    repository.appInfoDao.updateHidden(appInfo, hidden)
}
