/*
 * Implements UserDao over a RoomDatabase for the user table. The constructor compiles an INSERT OR
 * REPLACE adapter and a shared DELETE statement once; insertAll and deleteAllUsers reuse them
 * inside a transaction. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and runs
 * it through a cursor. It then closes the cursor and releases the query in a finally block, so the
 * pooled objects are returned even when reading throws.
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

public final class UserDaoImpl implements UserDao {
    /**
     * The database every statement runs on; every method calls assertNotSuspendingTransaction
     * before touching it.
     */
    public final RoomDatabase __db;

    /**
     * Compiled once and reused by insertAll; a row that conflicts on a key is replaced instead of
     * causing an error.
     */
    public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUser;

    /**
     * A shared statement: each acquire must be paired with a release, which deleteAllUsers does in
     * its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Statements are compiled lazily from their createQuery text when first acquired, so building
     * them here does not touch the database yet.
     */
    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 6 follow the column list in order, and bind fills them in the
                // same order.
                return "INSERT OR REPLACE INTO `user` (`login_id`,`user_token`,`name`,`profile_pic`,`last_updated`,`org_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Each value is bound as SQL NULL when it is null, because
                // SupportSQLiteStatement.bindString rejects a null value.
                if (value.getLoginId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLoginId());
                }

                if (value.getUserToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserToken());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getProfilePic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProfilePic());
                }

                if (value.getLastUpdated() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastUpdated());
                }

                if (value.getOrgId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOrgId());
                }

            }
        };
        new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches a row on both login_id and org_id, so a user with the same login under
                // another org is not touched.
                return "DELETE FROM `user` WHERE `login_id` = ? AND `org_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                if (value.getLoginId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLoginId());
                }

                if (value.getOrgId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOrgId());
                }

            }
        };
        new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Takes eight placeholders: the six new column values, then the current login_id
                // and org_id for the WHERE clause.
                return "UPDATE OR ABORT `user` SET `login_id` = ?,`user_token` = ?,`name` = ?,`profile_pic` = ?,`last_updated` = ?,`org_id` = ? WHERE `login_id` = ? AND `org_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                if (value.getLoginId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLoginId());
                }

                if (value.getUserToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserToken());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getProfilePic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProfilePic());
                }

                if (value.getLastUpdated() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastUpdated());
                }

                if (value.getOrgId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOrgId());
                }

                // Positions 7 and 8 repeat login_id and org_id from the same object, so the row is
                // found by the key values it already holds.
                if (value.getLoginId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLoginId());
                }

                if (value.getOrgId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOrgId());
                }

            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it would set login_id on every row of the table.
                final String _query = "UPDATE user set login_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Also has no WHERE clause, so it would apply to every user row.
                final String _query = "UPDATE user SET profile_pic = ?, last_updated = ?";
                return _query;
            }
        };
    }

    @Override
    public String getLastUpdatedByLoginId(final String loginId) {
        // If several rows share the login_id, only the first row the cursor returns is used.
        final String _sql = "SELECT last_updated FROM user WHERE login_id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null loginId is bound as NULL; in SQL, login_id == NULL is never true, so the method
        // then returns null.
        if (loginId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loginId);
        }
        // Room's guard against running a blocking query while a suspending transaction is in
        // progress on this database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Returns null both when no row matches and when the stored last_updated is NULL;
            // callers cannot tell these apart.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Returns the query to Room's pool after the cursor is closed; without this the pooled
            // query would not be reused.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UserEntity> getAllUsers() {
        final String _sql = "SELECT * FROM user";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and an
            // IllegalArgumentException is thrown if a column is missing from the result.
            final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
            final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
            // Pre-sized to the row count; an empty table gives an empty list, not null.
            final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserEntity _item;
                _item = new UserEntity();
                final String _tmpLoginId;
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
                _item.setLoginId(_tmpLoginId);
                final String _tmpUserToken;
                _tmpUserToken = _cursor.getString(_cursorIndexOfUserToken);
                _item.setUserToken(_tmpUserToken);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpProfilePic;
                _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
                _item.setProfilePic(_tmpProfilePic);
                final String _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final String _tmpOrgId;
                _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.setOrgId(_tmpOrgId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAllUsers() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back; the statement is released after the transaction ends.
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
    public void insertAll(final UserEntity... users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element runs through the shared INSERT OR REPLACE statement with the bind order
            // above.
            __insertionAdapterOfUser.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String[] getOrgIds() {
        // DISTINCT folds repeated org ids into one entry, and SQLite sorts NULL first in ascending
        // order. For example, rows with b, a, b and NULL return [null, a, b].
        final String _sql = "SELECT DISTINCT org_id FROM user ORDER BY org_id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The array is sized from the cursor's row count and filled in cursor order, so an
            // empty table yields a zero-length array.
            final String[] _result = new String[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
