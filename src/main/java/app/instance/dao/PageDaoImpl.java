/*
 * Implements PageDao's queries over the page table. The constructor compiles an INSERT OR REPLACE
 * adapter, used by insert, and a shared DELETE statement, used by deleteAllPages. The lookup and
 * count methods bind their two keys into pooled RoomSQLiteQuery objects, read the cursor, and then
 * release both. Each write runs inside a transaction, and setTransactionSuccessful is called only
 * after the statement succeeds, so a thrown error rolls the write back.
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

public final class PageDaoImpl implements PageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PageEntity> __insertionAdapterOfPageEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll6;

  public PageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPageEntity = new EntityInsertionAdapter<PageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a page whose page_id already exists removes the old row
        // first. Inserting page P1 twice leaves one row holding the second set of values.
        return "INSERT OR REPLACE INTO `page` (`page_id`,`page_name`,`project_id`,`page_def`,`org_id`,`image_list`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageEntity value) {
        // Placeholders 1 to 6 follow the column order in the query; each field binds SQL NULL when
        // it is absent.
        if (value.pageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pageId);
        }
        if (value.pageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageName);
        }
        if (value.projectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectId);
        }
        if (value.pageDef == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pageDef);
        }
        if (value.orgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.orgId);
        }
        if (value.imageList == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imageList);
        }
      }
    };
    // The delete and update adapters are created but not kept.
    new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `page` WHERE `page_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageEntity value) {
        if (value.pageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pageId);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `page` SET `page_id` = ?,`page_name` = ?,`project_id` = ?,`page_def` = ?,`org_id` = ?,`image_list` = ? WHERE `page_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageEntity value) {
        if (value.pageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pageId);
        }
        if (value.pageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageName);
        }
        if (value.projectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectId);
        }
        if (value.pageDef == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pageDef);
        }
        if (value.orgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.orgId);
        }
        if (value.imageList == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imageList);
        }
        if (value.pageId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pageId);
        }
      }
    };
    // Kept and reused by deleteAllPages through acquire/release, so the DELETE is compiled once and
    // shared.
    this.__preparedStmtOfDeleteAll6 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM page";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PageEntity... message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All pages in the vararg share one transaction, so a failure on any of them rolls back the
      // ones already written.
      __insertionAdapterOfPageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PageEntity findByPageAndOrg(String id, String orgId) {
    // COLLATE NOCASE applies only to the org_id comparison. With a stored org_id "org1", orgId
    // "ORG1" matches, but page_id "p1" does not match "P1". A null argument never matches, because
    // "== NULL" is never true.
    final String _sql = "SELECT * FROM page where page_id ==  ? AND org_id == ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name before the cursor moves, so a missing column throws even for
      // an empty result.
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
      final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "page_name");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfPageDef = CursorUtil.getColumnIndexOrThrow(_cursor, "page_def");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "image_list");
      final PageEntity _result;
      // page_id is the primary key, so at most one row comes back; no row yields null.
      if (_cursor.moveToFirst()) {
        _result = new PageEntity();
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _result.pageId = _tmpPageId;
        final String _tmpPageName;
        _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
        _result.pageName = _tmpPageName;
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.projectId = _tmpProjectId;
        final String _tmpPageDef;
        _tmpPageDef = _cursor.getString(_cursorIndexOfPageDef);
        _result.pageDef = _tmpPageDef;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.orgId = _tmpOrgId;
        final String _tmpImageList;
        _tmpImageList = _cursor.getString(_cursorIndexOfImageList);
        _result.imageList = _tmpImageList;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByPageAndOrg(String pageId, String orgId) {
    // COUNT(page_id) counts rows with a non-null page_id. Because page_id is unique, the result is
    // 0 or 1 and serves as an existence test.
    final String _sql = "SELECT COUNT(page_id) FROM page WHERE page_id == ?  AND org_id == ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even when nothing matches, so getInt(0) normally gives
      // the count; the 0 branch covers an empty cursor.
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

  @Override
  public void deleteAllPages() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. This returns it to the shared slot for the next call even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll6.acquire();
    __db.beginTransaction();
    try {
      // Removes every page row; the affected-row count that executeUpdateDelete returns is not
      // used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll6.release(_stmt);
    }
  }
}
