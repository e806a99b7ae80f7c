/*
 * Implements ProcessDao over the Room database held in __db, mapping ProcessEntity objects to rows
 * of the process table and back. The constructor builds the statement helpers once: an
 * insert-or-replace adapter, a delete-by-process_id adapter and a shared DELETE statement for all
 * rows. The write methods run these helpers inside transactions. Each read method acquires a
 * pooled RoomSQLiteQuery, binds its arguments by position, opens a cursor, copies the columns into
 * entities or strings, then closes the cursor and releases the query in a finally block.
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

/**
 * All fields are final and set once in the constructor; each method keeps its own cursor and query
 * as locals, so no state carries over from one call to the next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProcessDaoImpl implements ProcessDao {
  public final RoomDatabase __db;

  // Used by insert(); binds an entity's thirteen fields into the INSERT OR REPLACE statement
  // below.
  public final EntityInsertionAdapter<ProcessEntity> __insertionAdapterOfProcessEntity;

  // Used only by delete2(); it matches rows by process_id alone, so the entity's other fields play
  // no part in which row is deleted.
  public final EntityDeletionOrUpdateAdapter<ProcessEntity> __deletionAdapterOfProcessEntity;

  // Compiled DELETE for every row; deleteAllProcesses() acquires it before each use and releases
  // it afterwards.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the helpers once per DAO, so each call reuses them instead of building SQL strings and
  // binders again.
  public ProcessDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProcessEntity = new EntityInsertionAdapter<ProcessEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: when a new row clashes with an existing row on a unique or primary
        // key, SQLite deletes the old row and writes the new one instead of failing. The thirteen
        // columns listed here must stay in the same order as the bind positions 1 to 13 below.
        return "INSERT OR REPLACE INTO `process` (`process_id`,`project_id`,`process_name`,`display_order`,`instance_count`,`created_date`,`hide_start_action`,`offline_allowed`,`instance_list_header`,`icon_url`,`skipStartPage`,`template`,`processTypeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProcessEntity value) {
        // Each nullable string is checked first and written as SQL NULL when it is absent;
        // position 1 is process_id.
        if (value.getProcessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProcessId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectId());
        }
        if (value.getProcessName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProcessName());
        }
        // display_order and instance_count come from primitive getters, so they are always bound
        // as numbers and never as NULL.
        stmt.bindLong(4, value.getDisplayOrder());
        stmt.bindLong(5, value.getInstanceCount());
        if (value.getCreatedDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedDate());
        }
        // hide_start_action and offline_allowed are bound as plain numbers; the paged queries
        // below test them for exactly 0 and exactly 1.
        stmt.bindLong(7, value.getHideStartAction());
        stmt.bindLong(8, value.getOfflineAllowed());
        if (value.getInstanceListHeader() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInstanceListHeader());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIconUrl());
        }
        // skipStartPage is an Integer, so a null value is stored as NULL rather than 0, and the
        // read methods turn that NULL back into null.
        if (value.getSkipStartPage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSkipStartPage());
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTemplate());
        }
        if (value.getProcessTypeId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProcessTypeId());
        }
      }
    };
    this.__deletionAdapterOfProcessEntity = new EntityDeletionOrUpdateAdapter<ProcessEntity>(__db) {
      @Override
      public String createQuery() {
        // Only process_id picks the row to delete. A null id binds NULL, and since NULL = NULL is
        // not true in SQL, nothing is deleted in that case.
        return "DELETE FROM `process` WHERE `process_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProcessEntity value) {
        if (value.getProcessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProcessId());
        }
      }
    };
    // The update adapter is built but never kept or used by this DAO.
    new EntityDeletionOrUpdateAdapter<ProcessEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `process` SET `process_id` = ?,`project_id` = ?,`process_name` = ?,`display_order` = ?,`instance_count` = ?,`created_date` = ?,`hide_start_action` = ?,`offline_allowed` = ?,`instance_list_header` = ?,`icon_url` = ?,`skipStartPage` = ?,`template` = ?,`processTypeId` = ? WHERE `process_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProcessEntity value) {
        if (value.getProcessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProcessId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectId());
        }
        if (value.getProcessName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProcessName());
        }
        stmt.bindLong(4, value.getDisplayOrder());
        stmt.bindLong(5, value.getInstanceCount());
        if (value.getCreatedDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedDate());
        }
        stmt.bindLong(7, value.getHideStartAction());
        stmt.bindLong(8, value.getOfflineAllowed());
        if (value.getInstanceListHeader() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInstanceListHeader());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIconUrl());
        }
        if (value.getSkipStartPage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSkipStartPage());
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTemplate());
        }
        if (value.getProcessTypeId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProcessTypeId());
        }
        // Position 14 fills the WHERE clause, so the row is found by the same process_id that
        // position 1 writes back.
        if (value.getProcessId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcessId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of process is removed.
        final String _query = "DELETE FROM process";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ProcessEntity... processes) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Every entity in the varargs array is written in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An empty
    // array commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProcessEntity.insert(processes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete2(final ProcessEntity process) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds the entity's process_id and runs the DELETE; if no row matches, nothing
      // changes and no error is raised.
      __deletionAdapterOfProcessEntity.handle(process);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProcesses() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even when the delete throws.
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

  @Override
  public ProcessEntity findByProcessId(final String processId) {
    // A null processId binds NULL, which never equals any value under ==, so the lookup then finds
    // no row and returns null.
    final String _sql = "SELECT * FROM process WHERE process_id ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (processId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before any row is read; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of them.
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessName = CursorUtil.getColumnIndexOrThrow(_cursor, "process_name");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfHideStartAction = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_start_action");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfSkipStartPage = CursorUtil.getColumnIndexOrThrow(_cursor, "skipStartPage");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final ProcessEntity _result;
      // Only the first row is read, and any further matches are ignored. With no match the method
      // returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new ProcessEntity();
        _result.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _result.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _result.setProcessName(_cursor.getString(_cursorIndexOfProcessName));
        _result.setDisplayOrder(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _result.setInstanceCount(_cursor.getInt(_cursorIndexOfInstanceCount));
        _result.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _result.setHideStartAction(_cursor.getInt(_cursorIndexOfHideStartAction));
        _result.setOfflineAllowed(_cursor.getInt(_cursorIndexOfOfflineAllowed));
        _result.setInstanceListHeader(_cursor.getString(_cursorIndexOfInstanceListHeader));
        _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        // skipStartPage is checked with isNull so that a NULL column stays null in the Integer
        // field instead of becoming 0.
        final Integer _tmpSkipStartPage;
        if (_cursor.isNull(_cursorIndexOfSkipStartPage)) {
          _tmpSkipStartPage = null;
        } else {
          _tmpSkipStartPage = _cursor.getInt(_cursorIndexOfSkipStartPage);
        }
        _result.setSkipStartPage(_tmpSkipStartPage);
        _result.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
        _result.setProcessTypeId(_cursor.getString(_cursorIndexOfProcessTypeId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProcessEntity> findProcessesByProjectId(final String projectId) {
    // This is an exact, case-sensitive match on project_id, unlike findProcessIdsByProject, which
    // compares with COLLATE NOCASE. There is no ORDER BY, so the order of the list is not defined.
    final String _sql = "SELECT * FROM process WHERE project_id ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessName = CursorUtil.getColumnIndexOrThrow(_cursor, "process_name");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfHideStartAction = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_start_action");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfSkipStartPage = CursorUtil.getColumnIndexOrThrow(_cursor, "skipStartPage");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      // The capacity from getCount() is only a size hint, and the loop still adds one entity per
      // row. An empty result gives an empty list, never null.
      final List<ProcessEntity> _result = new ArrayList<ProcessEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final ProcessEntity _item;
        _item = new ProcessEntity();
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessName(_cursor.getString(_cursorIndexOfProcessName));
        _item.setDisplayOrder(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setInstanceCount(_cursor.getInt(_cursorIndexOfInstanceCount));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setHideStartAction(_cursor.getInt(_cursorIndexOfHideStartAction));
        _item.setOfflineAllowed(_cursor.getInt(_cursorIndexOfOfflineAllowed));
        _item.setInstanceListHeader(_cursor.getString(_cursorIndexOfInstanceListHeader));
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        final Integer _tmpSkipStartPage;
        if (_cursor.isNull(_cursorIndexOfSkipStartPage)) {
          _tmpSkipStartPage = null;
        } else {
          _tmpSkipStartPage = _cursor.getInt(_cursorIndexOfSkipStartPage);
        }
        _item.setSkipStartPage(_tmpSkipStartPage);
        _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
        _item.setProcessTypeId(_cursor.getString(_cursorIndexOfProcessTypeId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProcessEntity> findVisiblePagedByProject(final String projectId, final int limit,
      final int offset) {
    // Keeps only rows of the project whose hide_start_action is exactly 0 and sorts them by
    // display_order; LIMIT and OFFSET then cut one page. For example, limit 20 with offset 40
    // skips the first 40 sorted rows and returns at most the next 20 (rows 41 to 60).
    final String _sql = "SELECT * FROM process WHERE project_id == ? AND hide_start_action == 0 ORDER BY display_order ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    // Bind positions follow the order of the ? marks in the SQL: 2 is LIMIT and 3 is OFFSET. In
    // SQLite a negative LIMIT means no upper bound.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessName = CursorUtil.getColumnIndexOrThrow(_cursor, "process_name");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfHideStartAction = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_start_action");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfSkipStartPage = CursorUtil.getColumnIndexOrThrow(_cursor, "skipStartPage");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final List<ProcessEntity> _result = new ArrayList<ProcessEntity>(_cursor.getCount());
      // Copies each row into an entity the same way findProcessesByProjectId does, including the
      // null handling for skipStartPage.
      while(_cursor.moveToNext()) {
        final ProcessEntity _item;
        _item = new ProcessEntity();
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessName(_cursor.getString(_cursorIndexOfProcessName));
        _item.setDisplayOrder(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setInstanceCount(_cursor.getInt(_cursorIndexOfInstanceCount));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setHideStartAction(_cursor.getInt(_cursorIndexOfHideStartAction));
        _item.setOfflineAllowed(_cursor.getInt(_cursorIndexOfOfflineAllowed));
        _item.setInstanceListHeader(_cursor.getString(_cursorIndexOfInstanceListHeader));
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        final Integer _tmpSkipStartPage;
        if (_cursor.isNull(_cursorIndexOfSkipStartPage)) {
          _tmpSkipStartPage = null;
        } else {
          _tmpSkipStartPage = _cursor.getInt(_cursorIndexOfSkipStartPage);
        }
        _item.setSkipStartPage(_tmpSkipStartPage);
        _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
        _item.setProcessTypeId(_cursor.getString(_cursorIndexOfProcessTypeId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findSkipStartPage(final String processId) {
    // Reads only the skipStartPage column of the first matching row; index 0 is that single
    // column.
    final String _sql = "SELECT skipStartPage FROM process WHERE process_id ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (processId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // With no matching row the method returns 0, so callers see a missing process and a stored 0
      // alike.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findProcessIdsByProject(final String projectId) {
    // COLLATE NOCASE makes the project_id comparison ignore ASCII letter case, so "ABC" matches
    // "abc".
    final String _sql = "SELECT process_id FROM process WHERE project_id == ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Each row has one column, process_id, which is read as a string at index 0.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProcessEntity> findOfflineVisiblePagedByProject(final String projectId,
      final int limit, final int offset) {
    // Uses the same filter and paging as findVisiblePagedByProject plus one more test:
    // offline_allowed must be exactly 1. For example, a project with 5 visible processes, 3 of
    // them allowed offline, yields at most those 3, still ordered by display_order.
    final String _sql = "SELECT * FROM process WHERE project_id == ? AND hide_start_action == 0 AND offline_allowed == 1 ORDER BY display_order ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessName = CursorUtil.getColumnIndexOrThrow(_cursor, "process_name");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfInstanceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfHideStartAction = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_start_action");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfSkipStartPage = CursorUtil.getColumnIndexOrThrow(_cursor, "skipStartPage");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final List<ProcessEntity> _result = new ArrayList<ProcessEntity>(_cursor.getCount());
      // Copies each row into an entity in the same way as the other list reads.
      while(_cursor.moveToNext()) {
        final ProcessEntity _item;
        _item = new ProcessEntity();
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessName(_cursor.getString(_cursorIndexOfProcessName));
        _item.setDisplayOrder(_cursor.getInt(_cursorIndexOfDisplayOrder));
        _item.setInstanceCount(_cursor.getInt(_cursorIndexOfInstanceCount));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setHideStartAction(_cursor.getInt(_cursorIndexOfHideStartAction));
        _item.setOfflineAllowed(_cursor.getInt(_cursorIndexOfOfflineAllowed));
        _item.setInstanceListHeader(_cursor.getString(_cursorIndexOfInstanceListHeader));
        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        final Integer _tmpSkipStartPage;
        if (_cursor.isNull(_cursorIndexOfSkipStartPage)) {
          _tmpSkipStartPage = null;
        } else {
          _tmpSkipStartPage = _cursor.getInt(_cursorIndexOfSkipStartPage);
        }
        _item.setSkipStartPage(_tmpSkipStartPage);
        _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
        _item.setProcessTypeId(_cursor.getString(_cursorIndexOfProcessTypeId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findProcessIdsPaged(final int limit, final int offset) {
    // Spans every project; the only filter is offline_allowed == 1. With no ORDER BY, pages are
    // cut from the order in which SQLite returns the rows.
    final String _sql = "SELECT process_id FROM process WHERE offline_allowed == 1 LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit binds to position 1 and offset to position 2, matching the two ? marks in order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
