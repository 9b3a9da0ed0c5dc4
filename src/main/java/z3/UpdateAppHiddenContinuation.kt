package z3

import v3.AppInfo

suspend fun updateAppHidden(appInfo: AppInfo, hidden: Boolean, repository: AppInfoRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.hidden = hidden
    repository.appInfoDao.updateHidden(appInfo, hidden)
}
