package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on id repeats what the primary key already enforces, so lookups by id never
 * rely on it.
 */
@Entity(tableName = "calendar_events",
        indices = { @Index(value = {"id"}, unique = true) })
public class CalendarEvent
{
    // Room assigns id on insert when it is 0, so new rows should leave it unset; a set value
    // replaces any row with that id.
    @NonNull
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    @ColumnInfo(name = "event_id")
    public int eventId;

    @NonNull
    @ColumnInfo(name = "instance_id")
    public String instanceId;

    @NonNull
    @ColumnInfo(name = "project_id")
    public String projectId;

    public int getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public String toString() {
        // The label reads CalendarEvents, plural, unlike the class name, so log searches must
        // match that spelling.
        return "CalendarEvents(id=" + this.getId() + ", eventId=" + this.getEventId() + ", instanceId=" + this.getInstanceId() + ", projectId=" + this.getProjectId() + ")";
    }
}
