/*
 * Room data-access contract for process templates: a bulk insert that overwrites conflicting rows,
 * and an exact lookup by project.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProcessTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTemplates(ProcessTemplate... templates);

    /**
     * == compares exactly, so a null projectId matches no rows.
     */
    @Query("SELECT * FROM process_template WHERE project_id == :projectId")
    List<ProcessTemplate> findByProjectId(String projectId);
}
