/*
 * Deletes one AppInfo row through the database's delete adapter inside a single transaction, run
 * as a Callable that returns Unit.
 */
package app.database.dao;

import java.util.concurrent.Callable;

import com.draledor.aster.launcher.data.entities.AppInfo;
import kotlin.Unit;

public final class DeleteEntityTask implements Callable<Unit> {
	public final AppDatabase appDatabase;
	public final AppInfo entity;

	public DeleteEntityTask(AppDatabase appDatabase, AppInfo entity) {
		this.appDatabase = appDatabase;
		this.entity = entity;
	}

	@Override
	public final Unit call() {
		this.appDatabase.db.beginTransaction();
		try {
			this.appDatabase.deleteAdapter.handle(this.entity);
			// The deletion commits only when this line is reached; if handle throws, the finally
			// ends the transaction without it and the delete is rolled back.
			this.appDatabase.db.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			this.appDatabase.db.endTransaction();
		}
	}
}
