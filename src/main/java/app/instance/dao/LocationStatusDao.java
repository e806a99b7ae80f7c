/*
 * Declares the Room operations on location_status that LocationStatusDaoImpl runs; inserts replace
 * a row with a clashing id, and listing orders rows by datetime(createdDate).
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocationStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(LocationStatus ... status);

    @Query("DELETE FROM location_status WHERE id = :id COLLATE NOCASE")
    void deleteById(int id);

    @Query("DELETE FROM location_status")
    void deleteAllLocationStatuses();

    @Query("SELECT * FROM location_status ORDER BY datetime(createdDate)")
    List<LocationStatus> getAllLocationStatuses();
}
