/*
 * Implements ProcessTemplateDao over a shared RoomDatabase for the process_template table. Writes
 * go through one reusable INSERT OR REPLACE adapter inside a transaction. Reads by project bind
 * the id to a pooled query, map each cursor row to a ProcessTemplate, and then free the cursor and
 * the statement.
 */
package app.instance.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ProcessTemplateDaoImpl implements ProcessTemplateDao {
  public final RoomDatabase __db;

  /**
   * Built once in the constructor; its statement text comes from createQuery, and each entity is
   * bound through bind before execution.
   */
  public final EntityInsertionAdapter<ProcessTemplate> __insertionAdapterOfProcessTemplate;

  public ProcessTemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProcessTemplate = new EntityInsertionAdapter<ProcessTemplate>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE first removes any row with a conflicting key, so saving a template for an
        // existing process_id overwrites it.
        return "INSERT OR REPLACE INTO `process_template` (`process_id`,`template`,`project_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProcessTemplate value) {
        // Positions 1 to 3 follow the column order in createQuery; null fields are bound as SQL
        // NULL because Android's bindString does not accept null.
        if (value.getProcessId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProcessId());
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplate());
        }
        if (value.projectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectId);
        }
      }
    };
  }

  @Override
  public void insertTemplates(final ProcessTemplate... processTemplate) {
    // Fails fast when called on a thread inside a suspending Room transaction. All varargs
    // templates then land in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProcessTemplate.insert(processTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProcessTemplate> findByProjectId(final String projectId) {
    final String _sql = "SELECT * FROM process_template WHERE project_id == ?";
    // Borrows a pooled statement sized for one argument; the release call in the finally block
    // hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null projectId binds NULL, and project_id == NULL is never true in SQL, so the result is
    // then an empty list.
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here rather
      // than letting the loop read the wrong field.
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final List<ProcessTemplate> _result = new ArrayList<ProcessTemplate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProcessTemplate _item;
        _item = new ProcessTemplate();
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the pool on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
