/*
 * Runs a prepared query and maps each cursor row to an AppInfo, returning the objects as a list in
 * cursor order. Column positions are looked up by name once before the loop, and the cursor is
 * closed whether mapping succeeds or throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.draledor.aster.launcher.data.entities.AppInfo;

public final class QueryAppsTask implements Callable<List<? extends AppInfo>> {
	public final AppDatabase appDatabase;
	public final RoomSQLiteQuery sqlQuery;

	public QueryAppsTask(AppDatabase appDatabase, RoomSQLiteQuery sqlQuery) {
		this.appDatabase = appDatabase;
		this.sqlQuery = sqlQuery;
	}

	@Override
	public final void finalize() {
		this.sqlQuery.release();
	}

	@Override
	public final List<? extends AppInfo> call() {
		// The false flag leaves the cursor uncopied, and null passes no cancellation signal.
		Cursor _cursor = DBUtil.query(this.appDatabase.db, this.sqlQuery, false, null);
		try {
			// Each lookup throws if the result lacks that column, so a query that selects fewer
			// columns fails here rather than partway through the rows.
			int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
			int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
			int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
			int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
			int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lock");
			int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
			int _cursorIndexOfAppOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "app_order");
			// The row count only sizes the list, and an empty result gives an empty list rather
			// than null.
			ArrayList<AppInfo> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				int _tmpId = _cursor.getInt(_cursorIndexOfId);
				String _tmpAppName;
				// Text columns stay null when the stored value is SQL NULL instead of being read
				// as strings.
				if (_cursor.isNull(_cursorIndexOfAppName)) {
					_tmpAppName = null;
				} else {
					_tmpAppName = _cursor.getString(_cursorIndexOfAppName);
				}
				String _tmpPackageName;
				if (_cursor.isNull(_cursorIndexOfPackageName)) {
					_tmpPackageName = null;
				} else {
					_tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
				}
				// Flags are stored as integers, and any nonzero value reads as true, so 0 gives
				// false while 1 or 2 gives true.
				boolean _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
				boolean _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
				boolean _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock) != 0;
				String _tmpCreateTime;
				if (_cursor.isNull(_cursorIndexOfCreateTime)) {
					_tmpCreateTime = null;
				} else {
					_tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
				}
				// The id and app_order columns are read with getInt and have no null check, unlike
				// the text columns.
				AppInfo appInfo = new AppInfo(_tmpId, _tmpAppName, _tmpPackageName, _tmpIsFavorite, _tmpIsHidden, _tmpIsLock, _tmpCreateTime, _cursor.getInt(_cursorIndexOfAppOrder));
				_result.add(appInfo);
			}
			return _result;
		} finally {
			_cursor.close();
		}
	}
}
