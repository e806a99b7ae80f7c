package app.instance.dao;

import android.database.Cursor;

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
 * Room data access for `notification`, in the shape of the generated DAOs beside it.
 */
public final class NotificationDaoImpl implements NotificationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll4;

  public final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  public final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

  public final SharedSQLiteStatement __preparedStmtOfMarkAllSeen;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification` (`id`,`title`,`message`,`createdDate`,`modifiedDate`,`targetId`,`targetType`,`actionTitle`,`url`,`isRead`,`isDeleted`,`recordVersion`,`isSeen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        String[] texts = {value.notificationId, value.title, value.message, value.createdDate, value.modifiedDate,
            value.targetId, value.targetType, value.actionTitle, value.url};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            stmt.bindNull(i + 1);
          } else {
            stmt.bindString(i + 1, texts[i]);
          }
        }
        stmt.bindLong(10, value.isRead);
        stmt.bindLong(11, value.isDeleted);
        stmt.bindLong(12, value.recordVersion);
        if (value.isSeen == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.isSeen);
        }
      }
    };
    this.__preparedStmtOfDeleteAll4 = statement(__db, "DELETE FROM notification");
    this.__preparedStmtOfMarkDeleted = statement(__db, "UPDATE notification SET isDeleted = ? , modifiedDate = ? WHERE id = ? COLLATE NOCASE");
    this.__preparedStmtOfUpdateReadStatus = statement(__db, "UPDATE notification SET isRead = ? , modifiedDate = ? WHERE id = ? COLLATE NOCASE");
    this.__preparedStmtOfMarkAllSeen = statement(__db, "UPDATE notification SET isSeen = ?");
  }

  private static SharedSQLiteStatement statement(RoomDatabase db, final String _query) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  /** Binds the arguments in order (null, String, Number or Boolean as 1/0) and runs the update. */
  private void execute(SharedSQLiteStatement shared, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    bindAll(_stmt, args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  private static void bindAll(androidx.sqlite.db.SupportSQLiteProgram _stmt, Object... args) {
    for (int i = 0; i < args.length; i++) {
      Object a = args[i];
      if (a == null) {
        _stmt.bindNull(i + 1);
      } else if (a instanceof Boolean) {
        _stmt.bindLong(i + 1, (Boolean) a ? 1 : 0);
      } else if (a instanceof Number) {
        _stmt.bindLong(i + 1, ((Number) a).longValue());
      } else {
        _stmt.bindString(i + 1, a.toString());
      }
    }
  }

  private List<NotificationEntity> queryEntities(String _sql, Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    bindAll(_statement, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationEntity _item = new NotificationEntity();
        _item.notificationId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _item.title = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title"));
        _item.message = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "message"));
        _item.createdDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate"));
        _item.modifiedDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate"));
        _item.targetId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "targetId"));
        _item.targetType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "targetType"));
        _item.actionTitle = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "actionTitle"));
        _item.url = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url"));
        _item.isRead = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRead"));
        _item.isDeleted = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted"));
        _item.recordVersion = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "recordVersion"));
        _item.isSeen = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<String> queryStrings(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllNotifications() {
    execute(__preparedStmtOfDeleteAll4);
  }

  @Override
  public NotificationEntity getNotificationById(String id) {
    final List<NotificationEntity> _list = queryEntities("SELECT * FROM notification WHERE id = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public void markDeleted(String id, boolean isDeleted, String modifiedDate) {
    execute(__preparedStmtOfMarkDeleted, isDeleted, modifiedDate, id);
  }

  @Override
  public void insertAll(final List<NotificationEntity> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationEntity.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAllIds() {
    return queryStrings("SELECT id FROM notification");
  }

  @Override
  public List<NotificationEntity> getDeletedNotifications() {
    return queryEntities("SELECT * FROM notification WHERE isDeleted = 1 AND modifiedDate NOT NULL");
  }

  @Override
  public void updateReadStatus(String id, boolean isRead, String modifiedDate) {
    execute(__preparedStmtOfUpdateReadStatus, isRead, modifiedDate, id);
  }

  @Override
  public List<NotificationEntity> getReadNotifications() {
    return queryEntities("SELECT * FROM notification WHERE isRead = 1 AND isDeleted = 0 AND modifiedDate NOT NULL");
  }

  @Override
  public int countUnseenUnread() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT (id) FROM notification WHERE isSeen = 0 AND isRead = 0", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSeenIds() {
    return queryStrings("SELECT id FROM notification WHERE isSeen = 1");
  }

  @Override
  public void markAllSeen(int isSeen) {
    execute(__preparedStmtOfMarkAllSeen, isSeen);
  }

  @Override
  public List<NotificationEntity> searchNotifications(int limit, int offset, String searchKeyword) {
    return queryEntities("SELECT * FROM notification WHERE isDeleted = 0 AND title LIKE ? ORDER BY createdDate DESC LIMIT ? OFFSET ?", searchKeyword, limit, offset);
  }
}
