/*
 * Tells Room how to create, open and clear the app_info table, and hands out one shared
 * AppDatabase DAO. createOpenHelper wraps a delegate in RoomOpenHelper. The delegate creates the
 * table in a new file and, on each open, keeps the connection and starts the invalidation tracker,
 * so query flows over app_info run again after writes.
 */
package app.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.dao.AppDatabase
import app.database.dao.AppInfoDao

/** Written by hand in the shape Room's compiler gives, since that compiler is not used here. */
class LauncherDatabase_Impl : LauncherDatabase() {

    private val appInfoDao by lazy { AppDatabase(this) }

    override fun appInfoDao(): AppInfoDao = appInfoDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 1 is the schema version RoomOpenHelper compares with the stored file.
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The columns must match the INSERT in AppDatabase in name and count; IF NOT
                // EXISTS makes a repeat call harmless.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `app_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`app_name` TEXT, `package_name` TEXT, `is_favorite` INTEGER NOT NULL, " +
                        "`is_hidden` INTEGER NOT NULL, `is_lock` INTEGER NOT NULL, `create_time` TEXT, " +
                        "`app_order` INTEGER NOT NULL)"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `app_info`")

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Without these two steps, flows over app_info would not hear of writes.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        // IDENTITY_HASH is stored in the file and checked on each open; a file with a different
        // hash makes Room refuse to open it.
        val callback = RoomOpenHelper(config, delegate, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "app_info")

    override fun clearAllTables() {
        // Removes rows only, inside a transaction so they all go at once; the table itself stays.
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `app_info`") }
    }

    private companion object {
        const val IDENTITY_HASH = "app_info-v1"
    }
}
