/*
 * Room queries for string_resource: plain or replacing inserts, a full wipe, and a
 * case-insensitive locale lookup where "en" matches "EN".
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StringResourceDao {
  /**
   * With no conflict strategy given, an existing id and locale pair makes this insert fail with an
   * exception.
   */
  @Insert
  void insert(StringResourceEntity ...resource);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertOrReplace(StringResourceEntity ...resource);

  @Query("DELETE FROM string_resource")
  void deleteAll();

  @Query("SELECT * FROM string_resource WHERE locale = :locale COLLATE NOCASE")
  List<StringResourceEntity> getByLocale(String locale);
}
