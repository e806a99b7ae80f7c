/*
 * Room DAO for calendar_events: a batch insert that replaces rows clashing on a key, a list of all
 * rows, a lookup of one row by instance_id ignoring ASCII case, and deletes by event_id or of
 * every row.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CalendarEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CalendarEvent... calendarEvents);

    @Query("SELECT * FROM calendar_events")
    List<CalendarEvent> getAll();

    @Query("SELECT * FROM calendar_events WHERE instance_id = :instanceId COLLATE NOCASE")
    CalendarEvent findByInstanceId(String instanceId);

    @Query("DELETE FROM calendar_events WHERE event_id = :id COLLATE NOCASE")
    void deleteByEventId(long id);

    @Query("DELETE FROM calendar_events")
    void deleteAll();
}
