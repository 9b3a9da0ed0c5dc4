/*
 * Read methods return flows, and writes suspend. Every update helper ends in insertAll, which
 * replaces whole rows by id, so a record with id 0 is added as a new row instead.
 */
package app.database.dao

import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.flow.Flow

/** Reads and writes the app_info table; AppDatabase implements it. */
interface AppInfoDao {
    fun getAllApps(): Flow<List<AppInfo>>
    fun getDrawerApps(): Flow<List<AppInfo>>
    fun getFavoriteApps(): Flow<List<AppInfo>>
    fun getHiddenApps(): Flow<List<AppInfo>>
    fun searchApps(query: String): Flow<List<AppInfo>>
    suspend fun insertAll(apps: List<AppInfo>)
    suspend fun delete(appInfo: AppInfo)

    // The callers set the changed field on the record first; each update writes the whole row.
    suspend fun update(appInfo: AppInfo) = insertAll(listOf(appInfo))
    suspend fun updateName(appInfo: AppInfo, name: String) = update(appInfo)
    suspend fun updateHidden(appInfo: AppInfo, hidden: Boolean) = update(appInfo)
    suspend fun updateLocked(appInfo: AppInfo, locked: Boolean) = update(appInfo)
    /**
     * Saves each record's current appOrder in one insertAll call, so the whole new order is
     * written in one transaction.
     */
    suspend fun updateOrder(appInfos: List<AppInfo>) = insertAll(appInfos)
}
