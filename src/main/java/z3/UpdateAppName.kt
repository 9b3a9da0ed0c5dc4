/*
 * Renames one app on the object and through the repository's DAO.
 */
package z3

import com.draledor.aster.launcher.data.entities.AppInfo

suspend fun updateAppName(appInfo: AppInfo, name: String, repository: AppRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.appName = name
    repository.appInfoDao.updateName(appInfo, name)
}
