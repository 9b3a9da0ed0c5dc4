/*
 * Inserts a list of AppInfo rows in one transaction and returns Unit. A single statement from the
 * insert adapter is rebound and executed for each row, and an exception on any row rolls back
 * every row already inserted.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import com.draledor.aster.launcher.data.entities.AppInfo;
import kotlin.Unit;

public final class InsertAllTask implements Callable<Unit> {
	public final AppDatabase appDatabase;
	public final List<AppInfo> entities;

	public InsertAllTask(AppDatabase appDatabase, List<AppInfo> list) {
		this.appDatabase = appDatabase;
		this.entities = list;
	}

	@Override
	public final Unit call() {
		this.appDatabase.db.beginTransaction();
		try {
			SupportSQLiteStatement stmt = this.appDatabase.insertAdapter.acquire();
			try {
				for (AppInfo entity : this.entities) {
					this.appDatabase.insertAdapter.bind(stmt, entity);
					stmt.executeInsert();
				}
			} finally {
				// The statement goes back to the adapter even when an insert throws, so it can be
				// acquired again later.
				this.appDatabase.insertAdapter.release(stmt);
			}
			this.appDatabase.db.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			this.appDatabase.db.endTransaction();
		}
	}
}
