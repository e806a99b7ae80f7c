/*
 * Stores localized text resources in string_resource through Room and reads them back by locale.
 * Two insertion adapters bind the six text columns in the same way and differ only in their
 * conflict rule: the plain field uses OR REPLACE, and the field with suffix _1 uses OR ABORT.
 * insert, insertOrReplace and deleteAll each run in their own transaction that rolls back unless
 * marked successful. getByLocale reads through a pooled query and cursor that are released in
 * finally.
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

public final class StringResourceDaoImpl implements StringResourceDao {
  public final RoomDatabase __db;

  /**
   * Used by insertOrReplace: a row that conflicts with a stored one replaces it.
   */
  public final EntityInsertionAdapter<StringResourceEntity> __insertionAdapterOfStringResourceEntity;

  /**
   * Used by insert: the _1 suffix marks the OR ABORT variant, so a conflicting row makes the
   * statement throw.
   */
  public final EntityInsertionAdapter<StringResourceEntity> __insertionAdapterOfStringResourceEntity_1;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StringResourceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStringResourceEntity = new EntityInsertionAdapter<StringResourceEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is text and is bound as given, so there is no nullif step here.
        return "INSERT OR REPLACE INTO `string_resource` (`id`,`locale`,`system`,`target`,`scope`,`resource`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringResourceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
        if (value.getSystem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSystem());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTarget());
        }
        if (value.getScope() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScope());
        }
        if (value.getResource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource());
        }
      }
    };
    this.__insertionAdapterOfStringResourceEntity_1 = new EntityInsertionAdapter<StringResourceEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `string_resource` (`id`,`locale`,`system`,`target`,`scope`,`resource`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringResourceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
        if (value.getSystem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSystem());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTarget());
        }
        if (value.getScope() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScope());
        }
        if (value.getResource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource());
        }
      }
    };
    // The delete and update adapters and statements below are created but not kept.
    new EntityDeletionOrUpdateAdapter<StringResourceEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `string_resource` WHERE `id` = ? AND `locale` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringResourceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<StringResourceEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `string_resource` SET `id` = ?,`locale` = ?,`system` = ?,`target` = ?,`scope` = ?,`resource` = ? WHERE `id` = ? AND `locale` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringResourceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
        if (value.getSystem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSystem());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTarget());
        }
        if (value.getScope() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScope());
        }
        if (value.getResource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocale());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE string_resource SET system = ?,target = ?,scope = ?,resource = ? WHERE id = ? AND locale = ? COLLATE NOCASE";
        return _query;
      }
    };
    // Compiled once and reused by deleteAll through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM string_resource";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM string_resource WHERE locale = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  /**
   * Inserts with OR ABORT inside one transaction; a constraint conflict on any entity throws, and
   * endTransaction then rolls back the entities inserted before it, so a batch of three whose
   * second entity conflicts stores none.
   */
  @Override
  public void insert(StringResourceEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStringResourceEntity_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts with OR REPLACE inside one transaction, so conflicts do not fail the batch; when the
   * same key appears twice in one array, the later entity overwrites the earlier one, because rows
   * are written in order.
   */
  @Override
  public void insertOrReplace(StringResourceEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStringResourceEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every resource row in one transaction, and the statement is released in finally so it
   * can be reused on the next call.
   */
  @Override
  public void deleteAll() {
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

  /**
   * Matches locale with NOCASE, so en and EN both match, although SQLite's NOCASE folds only ASCII
   * letters. A null locale binds NULL, and locale = NULL is never true in SQL, so that call
   * returns an empty list.
   */
  @Override
  public List<StringResourceEntity> getByLocale(String locale) {
    final String _sql = "SELECT * FROM string_resource WHERE locale = ? COLLATE NOCASE";
    // The 1 is the number of bind arguments, and slot 1 takes the locale.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      // The list is sized from the row count; each row becomes a new entity through its setters,
      // and NULL columns come back as null fields.
      final List<StringResourceEntity> _result = new ArrayList<StringResourceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StringResourceEntity _item;
        _item = new StringResourceEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLocale;
        _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
        _item.setLocale(_tmpLocale);
        final String _tmpSystem;
        _tmpSystem = _cursor.getString(_cursorIndexOfSystem);
        _item.setSystem(_tmpSystem);
        final String _tmpTarget;
        _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        _item.setScope(_tmpScope);
        final String _tmpResource;
        _tmpResource = _cursor.getString(_cursorIndexOfResource);
        _item.setResource(_tmpResource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
