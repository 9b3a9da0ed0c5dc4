/*
 * Implements AppInfoDao directly over RoomDatabase. Each read binds its arguments into a pooled
 * RoomSQLiteQuery and wraps it in a Room flow that runs again whenever app_info changes. Each
 * write runs a task through CoroutinesRoom.execute in a transaction. The two adapters hold the
 * prepared INSERT OR REPLACE and DELETE statements; they are public fields so the task classes,
 * which receive this object, can reach them.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.flow.Flow

/** AppInfoDao over Room: the queries run through QueryAppsTask, the writes through InsertAllTask and DeleteEntityTask. */
class AppDatabase(@JvmField val db: RoomDatabase) : AppInfoDao {

    @JvmField
    val insertAdapter = InsertAdapter()

    /** Writes whole rows; bind is public because InsertAllTask binds each row itself. */
    inner class InsertAdapter : EntityInsertionAdapter<AppInfo>(db) {
        // nullif gives a new record (id 0) the next row id.
        override fun createQuery() = "INSERT OR REPLACE INTO `app_info` (`id`,`app_name`,`package_name`," +
            "`is_favorite`,`is_hidden`,`is_lock`,`create_time`,`app_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        // INSERT OR REPLACE with an id already in the table replaces that whole row, which is how
        // every AppInfoDao update works; indices are 1-based, in column order.
        public override fun bind(statement: SupportSQLiteStatement, entity: AppInfo) {
            statement.bindLong(1, entity.id.toLong())
            bindText(statement, 2, entity.appName)
            bindText(statement, 3, entity.packageName)
            // Booleans go in as 1 or 0 for the INTEGER NOT NULL columns.
            statement.bindLong(4, if (entity.isFavorite) 1 else 0)
            statement.bindLong(5, if (entity.isHidden) 1 else 0)
            statement.bindLong(6, if (entity.isLocked) 1 else 0)
            bindText(statement, 7, entity.createTime)
            statement.bindLong(8, entity.appOrder.toLong())
        }
    }

    @JvmField
    val deleteAdapter: EntityDeletionOrUpdateAdapter<AppInfo> = object : EntityDeletionOrUpdateAdapter<AppInfo>(db) {
        // Matches by id alone; the record's other fields play no part.
        override fun createQuery() = "DELETE FROM `app_info` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: AppInfo) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    private fun bindText(statement: SupportSQLiteStatement, index: Int, value: String?) {
        // bindString takes a non-null string, so null goes through bindNull and is stored as SQL
        // NULL.
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    private fun query(sql: String, vararg args: String): Flow<List<AppInfo>> {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg -> query.bindString(index + 1, arg) }
        // false means no transaction wraps the read; the flow queries again each time app_info is
        // invalidated.
        return CoroutinesRoom.createFlow(db, false, arrayOf("app_info"), QueryAppsTask(this, query))
    }

    /**
     * NOCASE puts 'apple' next to 'Apple' instead of after every upper-case name.
     */
    override fun getAllApps() = query("SELECT * FROM app_info ORDER BY app_name COLLATE NOCASE")

    override fun getDrawerApps() = query("SELECT * FROM app_info WHERE is_hidden = 0 ORDER BY app_name COLLATE NOCASE")

    /**
     * Favourites follow the stored app_order, not the name, and hidden favourites are left out.
     */
    override fun getFavoriteApps() = query("SELECT * FROM app_info WHERE is_favorite = 1 AND is_hidden = 0 ORDER BY app_order")

    override fun getHiddenApps() = query("SELECT * FROM app_info WHERE is_hidden = 1 ORDER BY app_name COLLATE NOCASE")

    /**
     * The text is bound rather than spliced into the SQL, and it is matched anywhere in app_name,
     * so 'cam' finds 'Camera'. A % or _ in the text acts as a wildcard.
     */
    override fun searchApps(query: String) = query(
        "SELECT * FROM app_info WHERE is_hidden = 0 AND app_name LIKE '%' || ? || '%' ORDER BY app_name COLLATE NOCASE",
        query
    )

    override suspend fun insertAll(apps: List<AppInfo>) {
        // true runs the task in a transaction, so a list of rows is written all or none.
        CoroutinesRoom.execute(db, true, InsertAllTask(this, apps))
    }

    override suspend fun delete(appInfo: AppInfo) {
        CoroutinesRoom.execute(db, true, DeleteEntityTask(this, appInfo))
    }
}
