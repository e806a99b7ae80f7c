/*
 * Declares the Room queries on the user table, whose rows are keyed by login_id together with
 * org_id.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT * FROM user")
    List<UserEntity> getAllUsers();

    @Query("DELETE FROM user")
    void deleteAllUsers();

    /**
     * One login id can have rows under several org ids, and with no ORDER BY it is not fixed whose
     * last_updated comes back; no match gives null.
     */
    @Query("SELECT last_updated FROM user WHERE login_id == :loginId")
    String getLastUpdatedByLoginId(String loginId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(UserEntity... user);

    @Query("SELECT DISTINCT org_id FROM user ORDER BY org_id")
    String[] getOrgIds();
}
