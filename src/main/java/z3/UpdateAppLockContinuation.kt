package z3

import v3.AppInfo

suspend fun updateAppLock(appInfo: AppInfo, locked: Boolean, repository: AppInfoRepository) {
    // Set in memory first, so a failing DAO write leaves this change applied.
    appInfo.locked = locked
    repository.appInfoDao.updateLocked(appInfo, locked)
}
