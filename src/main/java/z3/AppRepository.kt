/*
 * Exposes the DAO's app lists and syncs the stored table with the installed launcher activities.
 * compareInstalledAppInfo maps packages to labels, deletes stored apps not in the map and inserts
 * packages that have no row. Single-app edits go to the DAO through update and the z3 helpers.
 */
package z3

import android.content.Intent
import android.content.pm.PackageManager
import app.database.dao.AppInfoDao
import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The stored apps, kept in step with the launcher activities the PackageManager reports. */
class AppRepository(val appInfoDao: AppInfoDao, private val packageManager: PackageManager) {

    val allApps = appInfoDao.getAllApps()
    val drawerApps = appInfoDao.getDrawerApps()
    val favoriteApps = appInfoDao.getFavoriteApps()
    val hiddenApps = appInfoDao.getHiddenApps()

    // One sync at a time, so two quick resumes cannot insert the same app twice.
    private val syncLock = Mutex()

    /** Stores apps installed since the last sync and drops the ones that were removed. */
    suspend fun compareInstalledAppInfo() = syncLock.withLock {
        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // associate keeps one entry per package, so with two launcher activities the label listed
        // last wins.
        val installed = packageManager.queryIntentActivities(launcherIntent, 0)
            .associate { it.activityInfo.packageName to it.loadLabel(packageManager).toString() }
        // first takes one snapshot of the rows and stops collecting.
        val stored = allApps.first()
        // A null or uninstalled package is never a key of installed, so its row is deleted.
        stored.filter { it.packageName !in installed }.forEach { appInfoDao.delete(it) }
        val known = stored.map { it.packageName }.toSet()
        val added = installed.filterKeys { it !in known }.map { (packageName, label) ->
            AppInfo(0, label, packageName, false, false, false, System.currentTimeMillis().toString(), 0)
        }
        if (added.isNotEmpty()) appInfoDao.insertAll(added)
    }

    suspend fun update(appInfo: AppInfo) = appInfoDao.update(appInfo)

    suspend fun updateAppName(appInfo: AppInfo, name: String) = updateAppName(appInfo, name, this)
}
