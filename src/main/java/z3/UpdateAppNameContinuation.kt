package z3

import v3.AppInfo

suspend fun updateAppName(appInfo: AppInfo, name: String, repository: AppInfoRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.name = name
    repository.appInfoDao.updateName(appInfo, name)
}
