/*
 * Room queries for the location table: replacing inserts, full or by-id deletes, and a read of all
 * rows ordered by createdDate.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocationDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertOrReplace(LocationEntity... locations);

  @Query("DELETE FROM location")
  void deleteAll();

  @Query("DELETE FROM location WHERE id = :id COLLATE NOCASE")
  void deleteById(int id);

  /**
   * datetime() gives NULL for a createdDate it cannot parse, and NULLs sort first in this
   * ascending order.
   */
  @Query("SELECT * FROM location ORDER BY datetime(createdDate)")
  List<LocationEntity> getAllLocations();
}
