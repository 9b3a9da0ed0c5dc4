/*
 * Passes a list of apps, in list order, to the DAO's order update.
 */
package z3

import com.draledor.aster.launcher.data.entities.AppInfo

suspend fun updateAppOrder(appInfos: List<AppInfo>, repository: AppRepository) {
    // No AppInfo field is changed here; the list goes straight to the DAO.
    repository.appInfoDao.updateOrder(appInfos)
}
