/*
 * Stores and queries rows of the SQLite table media through Room, mapping each row to a Media
 * object, and deletes and updates match rows by url. The constructor builds one insert adapter,
 * one delete adapter and one update adapter, plus several reusable single-purpose statements, all
 * against one RoomDatabase. Every write method wraps its statement in a transaction on that
 * database. Each row-returning read acquires a pooled RoomSQLiteQuery, binds its arguments, copies
 * the nineteen columns of each cursor row into a new Media, then closes the cursor and releases
 * the query. observeUploadedCount instead gives its query to the invalidation tracker, so its
 * LiveData count is recomputed when media changes.
 */
package app.instance.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Implements MediaDao. The adapters and shared statements hold SQL text and a reusable statement
 * that methods borrow with acquire and give back with release.
 */
public final class MediaDaoImpl implements MediaDao {
  /**
   * Every adapter, statement and query in this class runs against this database, and its
   * transaction calls bracket each write.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole Media objects with INSERT OR REPLACE, so a row that conflicts on a unique key
   * replaces the stored row instead of failing.
   */
  public final EntityInsertionAdapter<Media> __insertionAdapterOfMedia;

  /**
   * Deletes by url only, and every other field of the passed Media is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<Media> __deletionAdapterOfMedia;

  /**
   * Rewrites all nineteen columns of the row whose url equals the passed Media's url.
   */
  public final EntityDeletionOrUpdateAdapter<Media> __updateAdapterOfMedia;

  /**
   * Empties the whole table and binds no arguments.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllMedia;

  /**
   * Deletes rows whose url matches one bound argument with ==, with no COLLATE clause.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  /**
   * Sets is_uploaded for one url. Argument 1 is the flag and argument 2 is the url.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUploadedStatus;

  /**
   * Sets picked for a url matched case-insensitively, and leaves pickTime as it is.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePicked2;

  /**
   * Builds every adapter and shared statement against the given database. Nothing runs SQL here:
   * each object only supplies query text and binding rules for later calls.
   */
  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new EntityInsertionAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        // There are nineteen placeholders in the order of the column list. bind below must fill
        // positions 1 to 19 in exactly that order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `media` (`url`,`file_path`,`org_id`,`login_id`,`project_id`,`process_id`,`instance_id`,`component_id`,`is_uploaded`,`retry_count`,`media_type`,`aws_task_id`,`updated_at`,`file_size`,`workflow_action_instance_id`,`task_submitted_time`,`pickTime`,`picked`,`requestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        // Each nullable object field is checked before binding, so bindString is never handed
        // null. A null getter result stores SQL NULL instead.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgId());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoginId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProjectId());
        }
        if (value.getProcessId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProcessId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstanceId());
        }
        if (value.getComponentId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComponentId());
        }
        // Positions 9 to 12 and 14 are bound as integers with no null branch, and position 13 is
        // the only REAL value, taken from updated_at.
        stmt.bindLong(9, value.getIsUploaded());
        stmt.bindLong(10, value.getRetryCount());
        stmt.bindLong(11, value.getMediaType());
        stmt.bindLong(12, value.getAwsTaskId());
        stmt.bindDouble(13, value.getUpdatedAt());
        stmt.bindLong(14, value.getFileSize());
        if (value.getWorkflowActionInstanceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWorkflowActionInstanceId());
        }
        if (value.getTaskSubmittedTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTaskSubmittedTime());
        }
        // pickTime and picked are read as fields rather than through getters. picked is an
        // Integer, so null stores NULL and a value such as 1 stores the integer 1.
        if (value.pickTime == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.pickTime);
        }
        if (value.picked == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.picked);
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRequestId());
        }
      }
    };
    this.__deletionAdapterOfMedia = new EntityDeletionOrUpdateAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        // Only the url is bound, so a Media carrying just its url is enough to delete the row. A
        // null url deletes nothing, because url = NULL is never true.
        return "DELETE FROM `media` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
    this.__updateAdapterOfMedia = new EntityDeletionOrUpdateAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        // There are twenty placeholders. Positions 1 to 19 set the columns in the same order as
        // the insert, and 20 selects the row. OR ABORT makes a constraint conflict fail the
        // statement rather than replace another row.
        return "UPDATE OR ABORT `media` SET `url` = ?,`file_path` = ?,`org_id` = ?,`login_id` = ?,`project_id` = ?,`process_id` = ?,`instance_id` = ?,`component_id` = ?,`is_uploaded` = ?,`retry_count` = ?,`media_type` = ?,`aws_task_id` = ?,`updated_at` = ?,`file_size` = ?,`workflow_action_instance_id` = ?,`task_submitted_time` = ?,`pickTime` = ?,`picked` = ?,`requestId` = ? WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgId());
        }
        if (value.getLoginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoginId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProjectId());
        }
        if (value.getProcessId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProcessId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstanceId());
        }
        if (value.getComponentId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComponentId());
        }
        stmt.bindLong(9, value.getIsUploaded());
        stmt.bindLong(10, value.getRetryCount());
        stmt.bindLong(11, value.getMediaType());
        stmt.bindLong(12, value.getAwsTaskId());
        stmt.bindDouble(13, value.getUpdatedAt());
        stmt.bindLong(14, value.getFileSize());
        if (value.getWorkflowActionInstanceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWorkflowActionInstanceId());
        }
        if (value.getTaskSubmittedTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTaskSubmittedTime());
        }
        if (value.pickTime == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.pickTime);
        }
        if (value.picked == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.picked);
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRequestId());
        }
        // The WHERE url comes from the same object as the new url at position 1, so this adapter
        // cannot move a row to a different url.
        if (value.getUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteAllMedia = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An unfiltered delete: every row in media is removed, uploaded or not.
        final String _query = "DELETE FROM media";
        return _query;
      }
    };
    // Created but never stored or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media where instance_id ==  ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact == match with no COLLATE clause, unlike the NOCASE match used by the picked
        // update.
        final String _query = "DELETE FROM media where url ==  ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUploadedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Media names the same table as media, because SQLite table names are case-insensitive.
        final String _query = "UPDATE Media SET is_uploaded = ?  WHERE url == ?";
        return _query;
      }
    };
    // Created but never stored or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media SET pickTime = ? , picked = ?  WHERE url = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePicked2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE media SET picked = ?  WHERE url = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public long insertMedia(final Media media) {
    // Throws if the calling thread is inside a Room suspending transaction, before any transaction
    // is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. With OR REPLACE, a conflicting row is
      // deleted and a new one inserted, so the id can differ from the old row's.
      final long _result = __insertionAdapterOfMedia.insertAndReturnId(media);
      // Marks the transaction for commit. If the insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even on failure, and commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllMedia(final Media... mediaList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so one failing row rolls back the whole batch. An empty
      // array writes nothing.
      __insertionAdapterOfMedia.insert(mediaList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMedia(final Media media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Media whose url has no stored row deletes nothing and does not throw. The affected-row
      // count that handle returns is discarded.
      __deletionAdapterOfMedia.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMedia(final Media media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An unmatched url updates nothing and does not throw. A constraint conflict aborts the
      // statement, and the transaction then rolls back.
      __updateAdapterOfMedia.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMedia() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction opens and released in the finally block after it ends, so
    // the shared statement is given back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMedia.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMedia.release(_stmt);
    }
  }

  @Override
  public void deleteByUrl(final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    int _argIndex = 1;
    // A null url is bound as NULL, and url == NULL is never true, so nothing is deleted.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped, so a caller cannot tell whether the url existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  @Override
  public void updateUploadedStatus(final String url, final int isUploaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadedStatus.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL text: the is_uploaded value fills placeholder 1 and the url
    // fills placeholder 2.
    _stmt.bindLong(_argIndex, isUploaded);
    _argIndex = 2;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // Zero matched rows is not an error, so an unknown url leaves the table unchanged with no
      // signal to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUploadedStatus.release(_stmt);
    }
  }

  @Override
  public void updateMediaPicked(final String url, final Integer picked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePicked2.acquire();
    int _argIndex = 1;
    // A null picked writes NULL, which getPendingUploads treats the same as 0.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    // A null url matches nothing, even under NOCASE, because a comparison with NULL is never true.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // Changes every row whose url matches case-insensitively, so urls differing only in ASCII
      // case are all updated together.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePicked2.release(_stmt);
    }
  }

  @Override
  public List<Media> getByInstanceIdOrUrl(final String instance_id) {
    // Matches rows whose instance_id equals the argument, or whose url matches it as a LIKE
    // pattern. A value with no % or _ makes LIKE act as an equality that ignores ASCII case; those
    // characters act as wildcards.
    final String _sql = "SELECT * FROM media where instance_id ==  ? OR url LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance_id);
    }
    _argIndex = 2;
    // The same value fills both placeholders. A null argument returns an empty list, because
    // neither = NULL nor LIKE NULL is ever true.
    if (instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance_id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal, and the cursor is closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      // The list is presized to the cursor's row count, so it does not grow while it fills.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        // picked is checked with isNull because getInt has no way to report NULL. This keeps null
        // and 0 distinct in the returned Media.
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to Room's pool, and both steps run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Media> getPendingUploads() {
    // A row qualifies only while is_uploaded is 0 and one of two branches holds. An unpicked row
    // (picked NULL or 0) needs pickTime NULL or earlier than now. A picked row (picked 1) needs
    // pickTime NULL or its epoch seconds below now's. Example: pickTime one minute before now
    // gives now minus pickTime of 60, above 0, so the row is returned. Five minutes ahead gives
    // -300, so the row is held back. A picked value other than NULL, 0 or 1 fails both branches.
    final String _sql = "SELECT * FROM media WHERE is_uploaded == 0 AND (((picked is null OR picked == 0) AND (pickTime is null OR datetime(pickTime) < datetime('now'))) OR  (picked is not null AND picked == 1 AND (pickTime is null OR (strftime('%s','now') - strftime('%s',pickTime)) > 0)))  ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC";
    // No arguments: every condition compares stored values with the database clock. SQLite
    // evaluates 'now' in UTC, so pickTime must be UTC text in a format that datetime and strftime
    // parse. An unparseable pickTime yields NULL, and that row fails both branches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Rows with fewer retries come first. Ties go to the earlier task_submitted_time, compared as
    // text, and then to the smaller updated_at.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        // pickTime is copied as stored text, with no parsing, so its format is whatever the writer
        // bound.
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Media> getAllPending() {
    // Unlike getPendingUploads, this ignores picked and pickTime, so it also returns rows that a
    // future pickTime currently holds back.
    final String _sql = "SELECT * FROM media where is_uploaded == 0 ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      // The column-to-setter mapping is the same in every row query of this class. A schema change
      // must be mirrored in each of these loops and in both bind methods.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Media> getByInstanceIdAndUploaded(final String instance_id, final int uploaded) {
    // A null instance_id returns an empty list, because instance_id == NULL is never true.
    // uploaded is compared as a plain integer; 0 is the value the pending queries treat as not
    // uploaded.
    final String _sql = "SELECT * FROM media where instance_id ==  ? AND is_uploaded == ? ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance_id);
    }
    _argIndex = 2;
    // uploaded is a primitive int, so it is bound with no null branch.
    _statement.bindLong(_argIndex, uploaded);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Media> getByWorkflowAndUploaded(final String workflow_id, final int uploaded) {
    // Same shape as getByInstanceIdAndUploaded but filtered on workflow_action_instance_id. Rows
    // whose workflow id is NULL never match, even when the argument is null.
    final String _sql = "SELECT * FROM media where workflow_action_instance_id ==  ?  AND is_uploaded == ? ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workflow_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflow_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, uploaded);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      // The order matches the other pending lists, so the rows of one workflow action appear in
      // the same relative order as in getAllPending.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countPendingByInstanceId(final String instance_id) {
    // Counts the not-uploaded rows of one instance. At the moment of the query, this equals the
    // size of getByInstanceIdAndUploaded(id, 0).
    final String _sql = "SELECT COUNT(*) FROM media WHERE instance_id == ? AND is_uploaded == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL and the count comes back 0.
    if (instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row even when nothing matches, and its value is then 0. The
      // else branch covers an empty cursor.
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
  public int countPendingByWorkflow(final String workflow_id) {
    // Pending count for one workflow action id. A null argument gives 0.
    final String _sql = "SELECT COUNT(*) FROM media WHERE workflow_action_instance_id == ?  AND is_uploaded == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workflow_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflow_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public int countByWorkflowAction(final String workflow_action_instance_id) {
    // Counts every row of one workflow action, whatever its upload state.
    final String _sql = "SELECT COUNT(*) FROM media where workflow_action_instance_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workflow_action_instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflow_action_instance_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public List<Media> getUploadedWithLimit(final int uploaded, final int limit) {
    // There is no ORDER BY, so SQLite decides which matching rows fill the limit. In SQLite a
    // negative limit means no upper bound, and a limit of 0 returns an empty list.
    final String _sql = "SELECT * FROM media where is_uploaded == ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uploaded fills the first placeholder and limit the second, matching their order in the SQL.
    _statement.bindLong(_argIndex, uploaded);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      // Presizing uses the row count after the limit is applied, so it never exceeds limit when
      // limit is positive.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByInstanceIdWithoutWorkflow(final String instanceId) {
    // Counts an instance's rows that have no workflow action id, using IS NULL, since = NULL never
    // matches.
    final String _sql = "SELECT COUNT(*) FROM media where instance_id ==  ? AND workflow_action_instance_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instanceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public Media getByUrl(final String url) {
    // url is compared with == and no COLLATE clause. If several rows match, only the first one the
    // cursor returns is mapped.
    final String _sql = "SELECT * FROM media where url ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final Media _result;
      // moveToFirst is the only cursor move, so any further matching rows are never read.
      if (_cursor.moveToFirst()) {
        _result = new Media();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _result.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _result.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _result.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _result.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _result.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _result.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _result.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _result.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _result.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _result.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _result.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _result.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _result.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _result.picked = null;
        } else {
          _result.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _result.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
      } else {
        // No matching row, which includes a null url, returns null rather than an empty Media.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> observeUploadedCount(final int uploaded) {
    // Counts rows with the given is_uploaded, delivered as LiveData rather than read once.
    final String _sql = "SELECT COUNT(*) FROM media where is_uploaded == ? ";
    // Bound once here and reused for every recomputation, so the uploaded argument is fixed for
    // the life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uploaded);
    // Watching the media table means any write to it through this database reruns the callable
    // while the LiveData has active observers. false means each rerun is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is not released after each run, because later invalidations query with it
        // again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) itself returns a number. The isNull check only serves the boxed Integer
            // result.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query goes back to the pool only when this callable is garbage-collected, which means
      // after the LiveData is no longer referenced.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Media> getByWorkflowActionInstanceId(final String workflowActionInstanceId) {
    // Returns every row of one workflow action, uploaded or not, in whatever order SQLite yields
    // them.
    final String _sql = "SELECT * FROM media where workflow_action_instance_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workflowActionInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflowActionInstanceId);
    }
    // A null argument returns an empty list, because workflow_action_instance_id == NULL is never
    // true.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "component_id");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfAwsTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "aws_task_id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfWorkflowActionInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_action_instance_id");
      final int _cursorIndexOfTaskSubmittedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_submitted_time");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setLoginId(_cursor.getString(_cursorIndexOfLoginId));
        _item.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        _item.setProcessId(_cursor.getString(_cursorIndexOfProcessId));
        _item.setInstanceId(_cursor.getString(_cursorIndexOfInstanceId));
        _item.setComponentId(_cursor.getString(_cursorIndexOfComponentId));
        _item.setIsUploaded(_cursor.getInt(_cursorIndexOfIsUploaded));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _item.setAwsTaskId(_cursor.getInt(_cursorIndexOfAwsTaskId));
        _item.setUpdatedAt(_cursor.getDouble(_cursorIndexOfUpdatedAt));
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _item.setWorkflowActionInstanceId(_cursor.getString(_cursorIndexOfWorkflowActionInstanceId));
        _item.setTaskSubmittedTime(_cursor.getString(_cursorIndexOfTaskSubmittedTime));
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer countByInstanceIdAndUploaded(final String instance_id, final int uploaded) {
    // Returns Integer rather than int. It can only be null when the cursor has no row, which
    // COUNT(*) does not produce, so callers get 0 when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM media where instance_id ==  ? AND is_uploaded == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (instance_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, uploaded);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public Integer countByWorkflowInstanceAndUploaded(final String workflow_id, final int uploaded) {
    // Upload-state count for one workflow action. Rows with a NULL workflow id are never counted.
    final String _sql = "SELECT COUNT(*) FROM media where workflow_action_instance_id ==  ? AND is_uploaded == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workflow_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workflow_id);
    }
    _argIndex = 2;
    // uploaded is bound as a long into the second placeholder, after the workflow id.
    _statement.bindLong(_argIndex, uploaded);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public Integer countByInstanceIdUploadedWithoutWorkflow(final String instanceId,
      final int uploaded) {
    // Adds an IS NULL workflow filter to the instance and upload-state count, so only rows not
    // tied to any workflow action are counted.
    final String _sql = "SELECT COUNT(*) FROM media where instance_id ==  ? AND is_uploaded == ? AND workflow_action_instance_id is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instanceId);
    }
    _argIndex = 2;
    // The order is the instance id first and then uploaded, as in the SQL.
    _statement.bindLong(_argIndex, uploaded);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public Integer countStalePicked() {
    // Counts not-uploaded rows with picked 1 and a pickTime later than now. These are the picked
    // rows that getPendingUploads holds back, except those at exactly the current second or with
    // an unparseable pickTime. Example: pickTime five minutes ahead gives -300 seconds, below 0,
    // so the row is counted. At the exact second the difference is 0, and the row appears in
    // neither query.
    final String _sql = "SELECT count(*) FROM media WHERE is_uploaded == 0 AND (picked is not null AND picked == 1 AND (pickTime is NOT null AND (strftime('%s','now') - strftime('%s',pickTime)) < 0))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) always yields a row, so the result is a number, and 0 when no row qualifies.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
