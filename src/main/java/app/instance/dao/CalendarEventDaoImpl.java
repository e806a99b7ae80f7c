/*
 * Room-generated data access for the calendar_events table, which maps CalendarEvent objects (id,
 * event id, instance id, project id) to and from SQL rows. The constructor builds the statement
 * holders once against the shared database. Each write method then runs inside its own
 * transaction. Each read binds its arguments, queries through DBUtil and copies cursor columns
 * into new CalendarEvent objects. The compiled delete statements are borrowed and returned around
 * each use so later calls can reuse them, and every method first checks that it is not being
 * called from inside a suspending transaction.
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

public final class CalendarEventDaoImpl implements CalendarEventDao {
  /**
   * Database that every statement runs against; it also supplies the begin, success and end
   * transaction calls that wrap each write.
   */
  public final RoomDatabase __db;

  /**
   * Writes CalendarEvent rows with insert-or-replace; it is built once in the constructor and
   * reused by every insertAll call.
   */
  public final EntityInsertionAdapter<CalendarEvent> __insertionAdapterOfCalendarEvent;

  /**
   * Compiled statement behind deleteAll, which is borrowed with acquire and handed back with
   * release on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled statement behind deleteByEventId, which is borrowed and released the same way as the
   * delete-all statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByEventId;

  public CalendarEventDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarEvent = new EntityInsertionAdapter<CalendarEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an event whose id was never set is not written
        // with the literal key 0; OR REPLACE makes a row that clashes with an existing key
        // overwrite it instead of failing.
        return "INSERT OR REPLACE INTO `calendar_events` (`id`,`event_id`,`instance_id`,`project_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarEvent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEventId());
        // Instance and project ids are nullable strings, so a null is bound as SQL NULL rather
        // than passed to bindString.
        if (value.getInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInstanceId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProjectId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<CalendarEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `calendar_events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarEvent value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM calendar_events";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByEventId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM calendar_events WHERE event_id = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final CalendarEvent... calendarEvents) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole array: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every event from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarEvent.insert(calendarEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByEventId(final long eventId) {
    __db.assertNotSuspendingTransaction();
    // Borrow the shared compiled statement; the finally block must release it so the next call can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEventId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, eventId);
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded, so deleting an event id that matches nothing is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after the transaction ends, on success and on failure alike, so a thrown
      // delete never leaves the statement checked out.
      __preparedStmtOfDeleteByEventId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause this empties the table; on an empty table it simply affects zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CalendarEvent> getAll() {
    final String _sql = "SELECT * FROM calendar_events";
    // There are no bind arguments; the query object comes from Room's pool and goes back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter, and a missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<CalendarEvent> _result = new ArrayList<CalendarEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarEvent _item;
        _item = new CalendarEvent();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.setEventId(_tmpEventId);
        final String _tmpInstanceId;
        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
          _tmpInstanceId = null;
        } else {
          _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
        }
        _item.setInstanceId(_tmpInstanceId);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item.setProjectId(_tmpProjectId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CalendarEvent findByInstanceId(final String instanceId) {
    // NOCASE makes the match ignore ASCII letter case, so 'AB12' finds a row stored as 'ab12'.
    final String _sql = "SELECT * FROM calendar_events WHERE instance_id = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and instance_id = NULL is never true, so the lookup finds no
    // row and the method returns null.
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instanceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final CalendarEvent _result;
      // Only the first matching row is read; further rows with the same instance id are ignored,
      // and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new CalendarEvent();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.setEventId(_tmpEventId);
        final String _tmpInstanceId;
        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
          _tmpInstanceId = null;
        } else {
          _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
        }
        _result.setInstanceId(_tmpInstanceId);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _result.setProjectId(_tmpProjectId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
