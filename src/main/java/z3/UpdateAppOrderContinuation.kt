package z3

import v3.AppInfo

suspend fun updateAppOrder(appInfos: List<AppInfo>, repository: AppInfoRepository) {
    // No AppInfo field is changed here; the list goes straight to the DAO.
    repository.appInfoDao.updateOrder(appInfos)
}
