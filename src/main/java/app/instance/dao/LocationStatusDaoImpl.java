/*
 * Stores, lists and deletes location_status rows through Room, implementing LocationStatusDao. The
 * constructor prepares one insertion adapter and two shared delete statements against the given
 * RoomDatabase, and the methods below run them. Each write runs in its own transaction that is
 * rolled back unless setTransactionSuccessful is reached. Reads map each cursor row back into a
 * new LocationStatus through its setters, and the pooled query and cursor are released in finally.
 */
package app.instance.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocationStatusDaoImpl implements LocationStatusDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LocationStatus> __insertionAdapterOfLocationStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public LocationStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationStatus = new EntityInsertionAdapter<LocationStatus>(__db) {
      @Override
      public String createQuery() {
        // Because locationId is an autoGenerate key, an id of 0 is bound as NULL through nullif
        // and SQLite assigns the next id; a nonzero id already present, say 3, replaces that row
        // through OR REPLACE.
        return "INSERT OR REPLACE INTO `location_status` (`id`,`isLocationEnabled`,`reason`,`createdDate`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationStatus value) {
        stmt.bindLong(1, value.getLocationId());
        stmt.bindLong(2, value.getLocationEnabled());
        if (value.getReason() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReason());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedDate());
        }
      }
    };
    // The delete and update adapters are created but not kept.
    new EntityDeletionOrUpdateAdapter<LocationStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `location_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationStatus value) {
        stmt.bindLong(1, value.getLocationId());
      }
    };
    new EntityDeletionOrUpdateAdapter<LocationStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `location_status` SET `id` = ?,`isLocationEnabled` = ?,`reason` = ?,`createdDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationStatus value) {
        stmt.bindLong(1, value.getLocationId());
        stmt.bindLong(2, value.getLocationEnabled());
        if (value.getReason() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReason());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedDate());
        }
        stmt.bindLong(5, value.getLocationId());
      }
    };
    // Each shared statement is compiled once; acquire hands it out and release returns it, so the
    // delete methods reuse it across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_status";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_status WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_status WHERE id IN (?) COLLATE NOCASE";
        return _query;
      }
    };
  }

  /**
   * Returns every row in a new list ordered by the parsed createdDate; text that datetime cannot
   * read, and nulls, give NULL, which sorts first in this ascending order. An empty table gives an
   * empty list.
   */
  @Override
  public List<LocationStatus> getAllLocationStatuses() {
    final String _sql = "SELECT * FROM location_status ORDER BY datetime(createdDate)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, and a missing column throws
      // rather than reading the wrong value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationEnabled");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final List<LocationStatus> _result = new ArrayList<LocationStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationStatus _item;
        _item = new LocationStatus();
        final int _tmpLocationId;
        _tmpLocationId = _cursor.getInt(_cursorIndexOfId);
        _item.setLocationId(_tmpLocationId);
        final int _tmpLocationEnabled;
        // The flag stays an int here, and toModel later treats only the value 1 as enabled.
        _tmpLocationEnabled = _cursor.getInt(_cursorIndexOfLocationEnabled);
        _item.setLocationEnabled(_tmpLocationEnabled);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _item.setReason(_tmpReason);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts every given status inside one transaction, so a row that throws rolls back the rows
   * written before it in the same call.
   */
  @Override
  public void insertAll(LocationStatus... status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationStatus.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this id; if no row has it, nothing changes and no error is raised. The
   * statement is bound before the transaction and released in finally, even on failure.
   */
  @Override
  public void deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Empties the table in a single transaction, and the shared statement is returned in finally so
   * the next call can reuse it.
   */
  @Override
  public void deleteAllLocationStatuses() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
