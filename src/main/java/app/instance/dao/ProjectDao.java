/*
 * Declares Room reads and writes for the project table, where rows are keyed by project_id and
 * grouped by login_id. A flag column marks newly assigned projects; it can be counted across the
 * table and set for each project.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProjectDao {

    @Query("DELETE FROM project Where project_id == :projectId")
    void deleteProjectById(String projectId);

    @Query("DELETE FROM project")
    void deleteAllProjects();

    /**
     * REPLACE overwrites the stored row that has the same project_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProjects(ProjectEntity... project);

    @Query("SELECT * FROM project Where login_id == :loginId")
    List<ProjectEntity> findProjectsForLogin(String loginId);
    @Query("SELECT * FROM project where project_id ==  :projectId")
    ProjectEntity findProjectById(String projectId);

    /**
     * The column has integer affinity, so SQLite converts the text '1' to 1 before comparing, and
     * rows storing 1 are counted.
     */
    @Query("SELECT COUNT(*) FROM project WHERE is_newly_assigned_project == '1'")
    int countNewlyAssigned();

    @Query("UPDATE project SET is_newly_assigned_project = :isNewlyAssignedProject WHERE project_id == :projectId")
    void updateNewlyAssigned(String projectId, Integer isNewlyAssignedProject);

    @Query("SELECT * FROM project")
    List<ProjectEntity> findAllProjects();

    /**
     * For page n of size 10, pass limit 10 and offset 10 times n; without an ORDER BY, the row
     * order is not fixed between calls.
     */
    @Query("SELECT * FROM project WHERE login_id == :loginId LIMIT :limit OFFSET :offset")
    List<ProjectEntity> findProjectsPage(String loginId, int limit, int offset);

    @Query("SELECT * FROM project Where login_id == :loginId")
    List<ProjectEntity> loadProjectsForLogin(String loginId);
}
