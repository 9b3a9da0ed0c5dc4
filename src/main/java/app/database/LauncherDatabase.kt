/*
 * Abstract Room database whose single DAO serves every read and write of app_info.
 */
package app.database

import androidx.room.RoomDatabase
import app.database.dao.AppInfoDao

/** The app's Room database: one table, app_info. Room builds it through LauncherDatabase_Impl. */
abstract class LauncherDatabase : RoomDatabase() {
    abstract fun appInfoDao(): AppInfoDao
}
