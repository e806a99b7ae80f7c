/*
 * Implements ProjectDao over Room for the project table by binding SQL parameters by hand and
 * copying cursor rows into ProjectEntity objects. Writes use cached statements defined in the
 * constructor: one insertion adapter and three shared update or delete statements. Each write
 * acquires its statement, binds parameters, and runs it in a transaction that commits only if it
 * succeeds, then releases the statement in finally. Reads borrow a pooled RoomSQLiteQuery, bind
 * arguments, resolve column indexes by name and build entities row by row, closing the cursor and
 * releasing the query in finally. Every method runs synchronously on the calling thread.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDaoImpl implements ProjectDao {
  // Database that every statement and query here runs against; each adapter and shared statement
  // is built on this same instance.
  public final RoomDatabase __db;

  // Writes whole ProjectEntity rows with INSERT OR REPLACE; only insertProjects uses it.
  public final EntityInsertionAdapter<ProjectEntity> __insertionAdapterOfProjectEntity;

  // Reusable UPDATE of the newly-assigned flag for one project id, bound and run by
  // updateNewlyAssigned.
  public final SharedSQLiteStatement __preparedStmtOfUpdateNewlyAssigned;

  // Reusable statement that empties the project table, run by deleteAllProjects.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable single-id delete, run by deleteProjectById.
  public final SharedSQLiteStatement __preparedStmtOfDeleteProjectById;

  // Only supplies SQL text and binders; a SharedSQLiteStatement compiles its statement when first
  // acquired, so constructing this class runs no SQL.
  public ProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectEntity = new EntityInsertionAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary-key constraint is deleted
        // and the new row inserted, so re-inserting an existing project overwrites all nine
        // columns instead of failing. The placeholders follow the column list order, which bind
        // must match.
        return "INSERT OR REPLACE INTO `project` (`project_id`,`project_name`,`project_description`,`created_date`,`device_params`,`login_id`,`project_version`,`hideWorkflows`,`is_newly_assigned_project`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        // Null strings are bound explicitly as SQL NULL rather than passed to bindString; the same
        // pattern repeats for each text column.
        if (value.getProjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProjectId());
        }
        if (value.getProjectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectName());
        }
        if (value.getProjectDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectDescription());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedDate());
        }
        if (value.getDeviceParams() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceParams());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginId());
        }
        // Version and hideWorkflows are bound with no null check, so a number is written for both
        // on every insert.
        stmt.bindLong(7, value.getProjectVersion());
        stmt.bindLong(8, value.getHideWorkflows());
        // The flag is a nullable Integer: null is stored as SQL NULL, otherwise its value, e.g. 1
        // or 0.
        if (value.getIsNewlyAssignedProject() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIsNewlyAssignedProject());
        }
      }
    };
    // Built but not kept: no method of this DAO deletes or updates whole entities.
    new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `project` WHERE `project_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        if (value.getProjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProjectId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `project` SET `project_id` = ?,`project_name` = ?,`project_description` = ?,`created_date` = ?,`device_params` = ?,`login_id` = ?,`project_version` = ?,`hideWorkflows` = ?,`is_newly_assigned_project` = ? WHERE `project_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        if (value.getProjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProjectId());
        }
        if (value.getProjectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectName());
        }
        if (value.getProjectDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectDescription());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedDate());
        }
        if (value.getDeviceParams() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceParams());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginId());
        }
        stmt.bindLong(7, value.getProjectVersion());
        stmt.bindLong(8, value.getHideWorkflows());
        if (value.getIsNewlyAssignedProject() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIsNewlyAssignedProject());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProjectId());
        }
      }
    };
    this.__preparedStmtOfUpdateNewlyAssigned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new flag value is placeholder 1 and the project id placeholder 2, the reverse of
        // updateNewlyAssigned's parameter order.
        final String _query = "UPDATE project SET is_newly_assigned_project = ? WHERE project_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM project";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProjectById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL bound here matches no row, because project_id == NULL is never true in SQLite.
        final String _query = "DELETE FROM project Where project_id == ?";
        return _query;
      }
    };
  }

  // Inserts all given projects in one transaction, so if any row fails the whole batch rolls back;
  // an empty array commits an empty transaction.
  @Override
  public void insertProjects(final ProjectEntity... projects) {
    // Room check that rejects this blocking call while a coroutine-based transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectEntity.insert(projects);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the flag for one project. Example: updateNewlyAssigned("p7", 1) binds 1 to placeholder 1
  // and "p7" to placeholder 2, running SET is_newly_assigned_project = 1 WHERE project_id == 'p7'.
  // A null flag stores NULL; an id that matches no row changes nothing and raises no error.
  @Override
  public void updateNewlyAssigned(final String projectId, final Integer isNewlyAssigned) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free, else a fresh one; it must
    // be returned through release, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewlyAssigned.acquire();
    int _argIndex = 1;
    if (isNewlyAssigned == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, isNewlyAssigned);
    }
    _argIndex = 2;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so a caller cannot tell whether the project existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when the update throws, so the cached
      // statement is free for the next caller.
      __preparedStmtOfUpdateNewlyAssigned.release(_stmt);
    }
  }

  // Empties the project table with one statement in one transaction; the SQL touches no other
  // table.
  @Override
  public void deleteAllProjects() {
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

  // Deletes the rows with this id; a null id binds NULL and removes nothing.
  @Override
  public void deleteProjectById(final String projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProjectById.acquire();
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, projectId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProjectById.release(_stmt);
    }
  }

  // Returns the first row whose project_id equals the id, or null when none matches. The SQL has
  // no ORDER BY, so if several rows share the id, SQLite decides which comes first.
  @Override
  public ProjectEntity findProjectById(final String projectId) {
    final String _sql = "SELECT * FROM project where project_id ==  ?";
    // Borrows a pooled query object with one argument slot; release in finally returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT with no cancellation signal; false keeps the cursor as returned rather than
    // copying it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before any row is read; a missing column throws
      // IllegalArgumentException rather than reading another field.
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfProjectDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeviceParams = CursorUtil.getColumnIndexOrThrow(_cursor, "device_params");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "project_version");
      final int _cursorIndexOfHideWorkflows = CursorUtil.getColumnIndexOrThrow(_cursor, "hideWorkflows");
      final int _cursorIndexOfIsNewlyAssignedProject = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newly_assigned_project");
      final ProjectEntity _result;
      // Only the first row is read; moveToFirst is false on an empty result, which yields null.
      if (_cursor.moveToFirst()) {
        _result = new ProjectEntity();
        _result.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _result.setProjectName(_cursor.getString(_cursorIndexOfProjectName));
        _result.setProjectDescription(_cursor.getString(_cursorIndexOfProjectDescription));
        _result.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _result.setDeviceParams(_cursor.getString(_cursorIndexOfDeviceParams));
        _result.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _result.setProjectVersion(_cursor.getInt(_cursorIndexOfProjectVersion));
        _result.setHideWorkflows(_cursor.getInt(_cursorIndexOfHideWorkflows));
        // isNull is checked first so a stored NULL flag stays null on the entity instead of being
        // read as a number.
        if (_cursor.isNull(_cursorIndexOfIsNewlyAssignedProject)) {
          _result.setIsNewlyAssignedProject(null);
        } else {
          _result.setIsNewlyAssignedProject(_cursor.getInt(_cursorIndexOfIsNewlyAssignedProject));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all projects in a new list, empty for an empty table and never null; with no ORDER BY,
  // row order is whatever SQLite produces.
  @Override
  public List<ProjectEntity> findAllProjects() {
    final String _sql = "SELECT * FROM project";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfProjectDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeviceParams = CursorUtil.getColumnIndexOrThrow(_cursor, "device_params");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "project_version");
      final int _cursorIndexOfHideWorkflows = CursorUtil.getColumnIndexOrThrow(_cursor, "hideWorkflows");
      final int _cursorIndexOfIsNewlyAssignedProject = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newly_assigned_project");
      // Sized to the cursor's row count so the list does not grow while rows are added.
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and runs zero
      // times on an empty result.
      while (_cursor.moveToNext()) {
        final ProjectEntity _item;
        _item = new ProjectEntity();
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProjectName(_cursor.getString(_cursorIndexOfProjectName));
        _item.setProjectDescription(_cursor.getString(_cursorIndexOfProjectDescription));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setDeviceParams(_cursor.getString(_cursorIndexOfDeviceParams));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectVersion(_cursor.getInt(_cursorIndexOfProjectVersion));
        _item.setHideWorkflows(_cursor.getInt(_cursorIndexOfHideWorkflows));
        if (_cursor.isNull(_cursorIndexOfIsNewlyAssignedProject)) {
          _item.setIsNewlyAssignedProject(null);
        } else {
          _item.setIsNewlyAssignedProject(_cursor.getInt(_cursorIndexOfIsNewlyAssignedProject));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the projects whose login_id equals loginId; a null loginId binds NULL and returns an
  // empty list, since == NULL never matches.
  @Override
  public List<ProjectEntity> loadProjectsForLogin(final String loginId) {
    final String _sql = "SELECT * FROM project Where login_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfProjectDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeviceParams = CursorUtil.getColumnIndexOrThrow(_cursor, "device_params");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "project_version");
      final int _cursorIndexOfHideWorkflows = CursorUtil.getColumnIndexOrThrow(_cursor, "hideWorkflows");
      final int _cursorIndexOfIsNewlyAssignedProject = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newly_assigned_project");
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProjectEntity _item;
        _item = new ProjectEntity();
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProjectName(_cursor.getString(_cursorIndexOfProjectName));
        _item.setProjectDescription(_cursor.getString(_cursorIndexOfProjectDescription));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setDeviceParams(_cursor.getString(_cursorIndexOfDeviceParams));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectVersion(_cursor.getInt(_cursorIndexOfProjectVersion));
        _item.setHideWorkflows(_cursor.getInt(_cursorIndexOfHideWorkflows));
        if (_cursor.isNull(_cursorIndexOfIsNewlyAssignedProject)) {
          _item.setIsNewlyAssignedProject(null);
        } else {
          _item.setIsNewlyAssignedProject(_cursor.getInt(_cursorIndexOfIsNewlyAssignedProject));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same SQL and row mapping as loadProjectsForLogin, so both return equal lists for the same
  // loginId.
  @Override
  public List<ProjectEntity> findProjectsForLogin(final String loginId) {
    final String _sql = "SELECT * FROM project Where login_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfProjectDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeviceParams = CursorUtil.getColumnIndexOrThrow(_cursor, "device_params");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "project_version");
      final int _cursorIndexOfHideWorkflows = CursorUtil.getColumnIndexOrThrow(_cursor, "hideWorkflows");
      final int _cursorIndexOfIsNewlyAssignedProject = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newly_assigned_project");
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProjectEntity _item;
        _item = new ProjectEntity();
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProjectName(_cursor.getString(_cursorIndexOfProjectName));
        _item.setProjectDescription(_cursor.getString(_cursorIndexOfProjectDescription));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setDeviceParams(_cursor.getString(_cursorIndexOfDeviceParams));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectVersion(_cursor.getInt(_cursorIndexOfProjectVersion));
        _item.setHideWorkflows(_cursor.getInt(_cursorIndexOfHideWorkflows));
        if (_cursor.isNull(_cursorIndexOfIsNewlyAssignedProject)) {
          _item.setIsNewlyAssignedProject(null);
        } else {
          _item.setIsNewlyAssignedProject(_cursor.getInt(_cursorIndexOfIsNewlyAssignedProject));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts projects whose flag compares equal to '1'; rows holding NULL or 0 are not counted.
  @Override
  public int countNewlyAssigned() {
    final String _sql = "SELECT COUNT(*) FROM project WHERE is_newly_assigned_project == '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0, so the else branch only covers
      // a cursor with no rows.
      if (_cursor.moveToFirst()) {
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

  // Returns one page of a login's projects: OFFSET skips matches first, then LIMIT caps the rest.
  // Example: limit 20, offset 40 skips 40 matches and returns up to the next 20, matches 41 to 60;
  // past the end the list is empty. With no ORDER BY, which rows land on a page follows SQLite's
  // scan order.
  @Override
  public List<ProjectEntity> findProjectsPage(final String loginId, final int limit,
      final int offset) {
    final String _sql = "SELECT * FROM project WHERE login_id == ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no upper bound, so limit -1 returns every match after the
    // offset.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
      final int _cursorIndexOfProjectDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeviceParams = CursorUtil.getColumnIndexOrThrow(_cursor, "device_params");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "project_version");
      final int _cursorIndexOfHideWorkflows = CursorUtil.getColumnIndexOrThrow(_cursor, "hideWorkflows");
      final int _cursorIndexOfIsNewlyAssignedProject = CursorUtil.getColumnIndexOrThrow(_cursor, "is_newly_assigned_project");
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProjectEntity _item;
        _item = new ProjectEntity();
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProjectName(_cursor.getString(_cursorIndexOfProjectName));
        _item.setProjectDescription(_cursor.getString(_cursorIndexOfProjectDescription));
        _item.setCreatedDate(_cursor.getString(_cursorIndexOfCreatedDate));
        _item.setDeviceParams(_cursor.getString(_cursorIndexOfDeviceParams));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectVersion(_cursor.getInt(_cursorIndexOfProjectVersion));
        _item.setHideWorkflows(_cursor.getInt(_cursorIndexOfHideWorkflows));
        if (_cursor.isNull(_cursorIndexOfIsNewlyAssignedProject)) {
          _item.setIsNewlyAssignedProject(null);
        } else {
          _item.setIsNewlyAssignedProject(_cursor.getInt(_cursorIndexOfIsNewlyAssignedProject));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
