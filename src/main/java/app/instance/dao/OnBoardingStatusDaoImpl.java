/*
 * Stores and looks up on-boarding status rows for a page and user in a Room database. The
 * constructor builds statement adapters on the given database, and the DAO methods use them.
 * insertOnBoardingStatuses writes through the INSERT OR REPLACE adapter. insertOnBoardingStatus
 * writes through the UPDATE OR REPLACE adapter, keyed by id. findOnBoardingStatus runs a pooled
 * SELECT and maps its first row back to an OnBoardingStatus. Each method frees its statement or
 * transaction in a finally block, so a thrown error still leaves the database usable.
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

/**
 * Room DAO for the on_boarding_status table, reached through the OnBoardingStatusDao interface. Every
 * write runs in its own transaction on the given database.
 */
public final class OnBoardingStatusDaoImpl implements OnBoardingStatusDao {
  /**
   * Database shared by every adapter and query below; transactions are begun and ended on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OnBoardingStatus> __insertionAdapterOfOnBoardingStatus;

  public final EntityDeletionOrUpdateAdapter<OnBoardingStatus> __updateAdapterOfOnBoardingStatus;

  public OnBoardingStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnBoardingStatus = new EntityInsertionAdapter<OnBoardingStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a status with id 0 is not written with key 0,
        // while id 7 binds 7. OR REPLACE drops any existing row that clashes on a key before
        // storing the new one.
        return "INSERT OR REPLACE INTO `on_boarding_status` (`id`,`userId`,`pageId`,`recordVersion`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnBoardingStatus value) {
        // Placeholder order must follow the column list above: 1 id, 2 userId, 3 pageId, 4
        // recordVersion. Absent strings are bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageId());
        }
        stmt.bindLong(4, value.getRecordVersion());
      }
    };
    // The delete adapter is created but not kept.
    new EntityDeletionOrUpdateAdapter<OnBoardingStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `on_boarding_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnBoardingStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOnBoardingStatus = new EntityDeletionOrUpdateAdapter<OnBoardingStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `on_boarding_status` SET `id` = ?,`userId` = ?,`pageId` = ?,`recordVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnBoardingStatus value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageId());
        }
        stmt.bindLong(4, value.getRecordVersion());
        // The WHERE placeholder takes the same id as the SET placeholder, so the matched row keeps
        // its id. For example, id 4 rewrites userId, pageId and recordVersion of row 4 only.
        stmt.bindLong(5, value.getId());
      }
    };
    // The prepared delete statements are created but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM on_boarding_status";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM on_boarding_status WHERE pageId = ? COLLATE NOCASE AND userId = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public void insertOnBoardingStatuses(final OnBoardingStatus... onBoardingStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole vararg array is written inside one transaction, so if one status fails, none of
      // them are kept. An empty array commits nothing.
      __insertionAdapterOfOnBoardingStatus.insert(onBoardingStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OnBoardingStatus findOnBoardingStatus(String pageKey, String userId) {
    // Both comparisons ignore letter case, so pageKey "Intro" matches a stored "intro". A null
    // argument binds NULL, and "= NULL" is never true in SQL, so a null key always yields a null
    // result.
    final String _sql = "SELECT * FROM on_boarding_status WHERE pageId = ? COLLATE NOCASE  AND userId = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pageKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageKey);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved before any row is read, so a table missing one of these
      // columns throws even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfRecordVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "recordVersion");
      final OnBoardingStatus _result;
      // Only the first matching row is mapped; further matches are ignored, and no match returns
      // null.
      if (_cursor.moveToFirst()) {
        _result = new OnBoardingStatus();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _result.setPageId(_tmpPageId);
        final int _tmpRecordVersion;
        _tmpRecordVersion = _cursor.getInt(_cursorIndexOfRecordVersion);
        _result.setRecordVersion(_tmpRecordVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query lets RoomSQLiteQuery reuse the
      // statement. Both steps run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOnBoardingStatus(final OnBoardingStatus status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the status into the UPDATE OR REPLACE statement and runs it once, matching
      // the row by the status's id.
      __updateAdapterOfOnBoardingStatus.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
