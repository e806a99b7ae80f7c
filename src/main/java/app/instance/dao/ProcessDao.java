/*
 * Room queries on the process table: a replacing insert, lookups by process or project, delete by
 * entity or delete-all, and paged lists ordered by display_order.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProcessDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ProcessEntity... processes);

    @Query("SELECT * FROM process WHERE project_id ==  :projectId")
    List<ProcessEntity> findProcessesByProjectId(String projectId);

    @Query("SELECT * FROM process WHERE process_id ==  :processId")
    ProcessEntity findByProcessId(String processId);

    @Delete
    void delete2(ProcessEntity process);

    @Query("DELETE FROM process")
    void deleteAllProcesses();

    @Query("SELECT skipStartPage FROM process WHERE process_id ==  :processId")
    int findSkipStartPage(String processId);

    /**
     * Returns processes whose start action is shown, sorted by display_order. For example, limit
     * 20 with offset 40 gives matching rows 41 to 60.
     */
    @Query("SELECT * FROM process WHERE project_id == :projectId AND hide_start_action == 0 ORDER BY display_order ASC  LIMIT :limit OFFSET :offset")
    List<ProcessEntity> findVisiblePagedByProject(String projectId, int limit, int offset);

    /**
     * Same paging as above, further limited to processes whose offline_allowed is 1.
     */
    @Query("SELECT * FROM process WHERE project_id == :projectId AND hide_start_action == 0 AND offline_allowed == 1 ORDER BY display_order ASC  LIMIT :limit OFFSET :offset")
    List<ProcessEntity> findOfflineVisiblePagedByProject(String projectId, int limit, int offset);

    @Query("SELECT process_id FROM process WHERE project_id == :projectId COLLATE NOCASE")
    List<String> findProcessIdsByProject(String projectId);

    /**
     * There is no ORDER BY, so the query does not fix the order of rows across pages.
     */
    @Query("SELECT process_id FROM process WHERE offline_allowed == 1 LIMIT :limit OFFSET :offset")
    List<String> findProcessIdsPaged(int limit, int offset);
}
