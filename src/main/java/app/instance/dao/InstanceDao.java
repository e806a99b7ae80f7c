/*
 * Declares Room queries over the instance table. The table holds task instances for each login and
 * project, along with the columns a sync loop relies on: synced, picked, pickTime, recver,
 * requestId and action_val. List screens read top-level rows by date range or by LIMIT/OFFSET
 * pages, filtered with a LIKE on instance_list_data. The sync side selects pending rows, claims
 * them through picked and pickTime, and then records the outcome. Several of those updates also
 * match action_val, and some also match requestId, so a row that has since moved on is left
 * unchanged. The LiveData methods emit again whenever Room sees the instance table change.
 */
package app.instance.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface InstanceDao {

    /**
     * SQLite attaches a COLLATE clause to the operand just before it, so only the project_id test
     * uses NOCASE and the login_id test stays case-sensitive.
     */
    @Query("SELECT * FROM instance where login_id ==  :loginId AND project_id == :projectId COLLATE NOCASE")
    List<TaskInstance> findByLoginAndProject(String loginId, String projectId);

    /**
     * Returns top-level rows whose planned window overlaps startDate to endDate; a row that starts
     * before startDate but ends after it still matches. Datetime() normalises only the parameters,
     * so stored times must already compare as text in the same form. The IS NULL branches keep
     * rows whose processTypeId or parent_instance_id is NULL, which a bare != or == test would
     * drop. Rows with a NULL action_val fail != 'cancel' and are left out. searchKeyword must
     * carry its own % wildcards, as in %pump%.
     */
    @Query("SELECT * FROM instance WHERE login_id ==  :loginId AND project_id == :projectId AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( parent_instance_id IS NULL OR  parent_instance_id ==  '' ) AND action_val != 'cancel' AND  planned_start_time <= Datetime(:endDate) AND planned_end_time >= Datetime(:startDate) AND instance_list_data LIKE :searchKeyword COLLATE NOCASE ORDER BY planned_start_time ASC")
    List<TaskInstance> findTopLevelInstancesInRange(
            String loginId,
            String projectId,
            String startDate,
            String endDate,
            String searchKeyword
    );

    /**
     * Uses the same filters as findTopLevelInstancesInRange without the date window, one page at a
     * time; with limit 20 and offset 40 it returns the 41st to 60th rows in planned_start_time
     * order.
     */
    @Query("SELECT * FROM instance WHERE login_id == :loginId AND  project_id == :projectId AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( parent_instance_id IS NULL OR  parent_instance_id ==  '' )  AND action_val != 'cancel' AND  instance_list_data LIKE :searchKeyword COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT :limit OFFSET :offset")
    List<TaskInstance> findTopLevelPaged(String loginId, String projectId, String searchKeyword, int limit, int offset);

    /**
     * Unlike the top-level queries, this one includes child rows, and it keeps only the one
     * action_val given instead of excluding cancel.
     */
    @Query("SELECT * FROM instance WHERE login_id ==  :loginId AND project_id == :projectId AND action_val == :action AND planned_start_time <= Datetime(:endDate) AND planned_end_time >= Datetime(:startDate) AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  instance_list_data LIKE :searchKeyword COLLATE NOCASE ORDER BY planned_start_time ASC")
    List<TaskInstance> findByActionAndRange(
            String loginId,
            String projectId,
            String action,
            String startDate,
            String endDate,
            String searchKeyword
    );


    /**
     * Returns ids of rows with synced = 1, leaving out those whose action_val is dmuPending in any
     * letter case, since NOCASE binds to that last comparison.
     */
    @Query("SELECT instance_id FROM instance WHERE login_id ==  :loginId AND project_id == :projectId AND synced == 1 AND action_val != 'dmuPending' COLLATE NOCASE")
    List<String> findSyncedInstanceIds(String loginId, String projectId);


    @Query("DELETE FROM instance where instance_id ==  :instanceId COLLATE NOCASE")
    void deleteById(String instanceId);

    /**
     * Picks the single row with the oldest updated_at whose synced equals the argument and whose
     * id is not in instanceIds, so the list holds at most one element.
     */
    @Query("SELECT * FROM instance WHERE synced ==  :synced AND instance_id NOT IN  (:instanceIds) ORDER BY updated_at ASC LIMIT 1")
    List<TaskInstance> findFirstUnsyncedExcluding(int synced, List<String> instanceIds);

    /**
     * Because of the action_val check, the update lands only while the row still carries that
     * action; if the row was moved to another action in the meantime, nothing changes.
     */
    @Query("UPDATE instance SET picked = :pickedValue ,synced = :synced ,recver = :recver   WHERE instance_id = :instanceId  AND action_val = :action  COLLATE NOCASE")
    void updatePickedSyncRecver(String instanceId, Integer pickedValue, int synced,  String recver, String action);

    /**
     * Adds a requestId match on top of the action check, so an outcome for one request cannot
     * overwrite a row that was already reassigned to another request.
     */
    @Query("UPDATE instance SET picked = :pickedValue ,synced = :synced , recver  = :recver   WHERE instance_id = :instanceId  AND action_val = :action  AND requestId = :requestId  COLLATE NOCASE")
    void updatePickedSyncRecverByRequest(String instanceId, Integer pickedValue, int synced, String recver, String action, String requestId);

    @Query("UPDATE instance SET picked = :pickedValue ,synced = :synced   WHERE instance_id = :instanceId  AND action_val = :action  COLLATE NOCASE")
    void updatePickedSync(String instanceId, Integer pickedValue, int synced, String action);

    @Query("UPDATE instance SET picked = :pickedValue ,synced = :synced   WHERE instance_id = :instanceId  AND action_val = :action  AND requestId = :requestId  COLLATE NOCASE")
    void updatePickedSyncByRequest(String instanceId, Integer pickedValue, int synced, String action, String requestId);

    /**
     * Unlike the updatePickedSync variants, this update and updateTaskStatus below match on
     * instance_id alone.
     */
    @Query("UPDATE instance SET picked = :pickedValue   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updatePicked(String instanceId, Integer pickedValue);


    @Query("UPDATE instance SET task_status = :status   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateTaskStatus(String instanceId, Integer status);

    @Query("DELETE FROM instance")
    void deleteAllInstances();

    /**
     * Room re-runs this query and emits a new list whenever the instance table changes; rows whose
     * action_val equals action_save are excluded.
     */
    @Query("SELECT * FROM instance WHERE login_id == :loginId AND synced == :instanceNotSynced AND action_val != :action_save COLLATE NOCASE ORDER BY updated_at ASC")
    LiveData<List<TaskInstance>> observeUnsyncedByLogin(String loginId, int instanceNotSynced, String action_save);

    @Query("SELECT COUNT(*) FROM instance WHERE synced == :instanceSynSt AND action_val == :action COLLATE NOCASE")
    LiveData<Integer> observeCountBySyncAndAction(int instanceSynSt, String action);

    @Query("SELECT * FROM instance WHERE synced == :instanceSynSt AND action_val == :action COLLATE NOCASE ORDER BY updated_at ASC")
    List<TaskInstance> findBySyncAndAction(int instanceSynSt, String action);

    /**
     * The parameter order differs from the SQL: the instance id comes third, after action and
     * requestId.
     */
    @Query("UPDATE instance SET action_val = :action , requestId = :requestId , picked = :pickedValue   WHERE instance_id = :instanceId  COLLATE NOCASE")
    void updateActionRequestAndPicked(
            String action,
            String requestId,
            String instanceId,
            Integer pickedValue
    );

    /**
     * Writes action, requestId, synced and input_var in one statement, so no reader sees the new
     * action alongside the old input_var; the instance id is the last argument here.
     */
    @Query("UPDATE instance SET action_val = :action , synced = :synced ,requestId = :requestId ,input_var = :inputVar    WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateActionAndSync(
            String action,
            String requestId,
            int synced,
            String inputVar,
            String instanceId
    );

    @Query("UPDATE instance SET recver = :recver , synced = :synced   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateRecver(String instanceId, String recver, int synced);


    /**
     * Lists unsynced rows that may be taken now, oldest updated_at first. A row qualifies when it
     * is not picked and its pickTime is absent or in the past, or when it is picked and its
     * pickTime is absent or already behind now. A picked row whose pickTime still lies ahead is
     * skipped until that time passes.
     */
    @Query("SELECT * FROM instance WHERE synced == 0 AND (((picked is null OR picked == 0) AND (pickTime is null OR datetime(pickTime) < datetime('now'))) OR  (picked is not null AND picked == 1 AND (pickTime is null OR (strftime('%s','now') - strftime('%s',pickTime)) > 0)))  ORDER BY updated_at ASC")
    public List<TaskInstance> findSyncPending();

    @Query("SELECT COUNT(*) FROM instance where login_id == :loginId AND synced == :synced LIMIT :limit COLLATE NOCASE")
    int countSynced(String loginId, int synced, int limit);

    @Query("UPDATE instance SET media_status = :status , media_updated_time = :mediaUpdatedTime   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateMediaStatus(String status, Integer mediaUpdatedTime, String instanceId);

    /**
     * There is no COLLATE here, so the id must match with exact case, unlike the updates keyed on
     * instance_id; Room returns null when no row matches.
     */
    @Query("SELECT * FROM instance where instance_id ==  :instanceId")
    TaskInstance findById(String instanceId);

    @Query("SELECT * FROM instance where tempTaskId ==  :tempTaskID")
    TaskInstance findByTempTaskId(String tempTaskID);

    @Query("UPDATE instance SET updated_at = :updatedAt   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateUpdatedAt(String instanceId, String updatedAt);

    @Query("UPDATE instance SET instance_list_data = :instanceListData   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updateInstanceListData(String instanceId, String instanceListData);

    @Query("UPDATE instance SET pickTime = :pickTime , picked = :picked   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updatePickTimeAndPickedFlag(String pickTime,Integer picked,  String instanceId);
    /**
     * Counts unsynced picked rows whose pickTime is still later than now, which are exactly the
     * rows findSyncPending holds back, leaving out the given instance id.
     */
    @Query("SELECT COUNT(*) FROM instance WHERE synced == 0 AND (picked is not null AND picked == 1 AND (pickTime is NOT null AND (strftime('%s','now') - strftime('%s',pickTime)) < 0))  AND instance_id != :instanceIdForCurrentWorkflowAction")
    Integer countExpiredPicksExcluding(String instanceIdForCurrentWorkflowAction);
    /**
     * Paged like findTopLevelPaged, but filtered to one action_val and without the top-level and
     * cancel filters.
     */
    @Query("SELECT * FROM instance WHERE login_id == :loginId AND project_id == :projectId AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  action_val == :action AND instance_list_data LIKE :searchKeyword COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT :limit OFFSET :offset")
    List<TaskInstance> findPagedInstances(
            String loginId,
            String projectId,
            String action,
            String searchKeyword,
            int limit,
            int offset
    );

    @Query("SELECT reference_data_version FROM instance WHERE instance_id == :instanceId ")
    LiveData<Integer> observeReferenceDataVersion(String instanceId);

    @Query("SELECT update_pending FROM instance WHERE instance_id == :instanceId ")
    LiveData<Integer> observeUpdatePending(String instanceId);

    @Query("UPDATE instance SET pickTime = :pickTime, picked = :picked   WHERE instance_id = :instanceId COLLATE NOCASE")
    void updatePickTimeAndPicked(String pickTime, Integer picked, String instanceId);

    /**
     * Room binds the boolean as 1 or 0 for the comparison with update_pending.
     */
    @Query("SELECT * FROM instance WHERE login_id ==  :loginId AND project_id == :projectId AND update_pending == :updatePending COLLATE NOCASE")
    List<TaskInstance> findByUpdatePending(String loginId, String projectId, boolean updatePending);


    /**
     * Returns direct children only, not grandchildren; findChildren below runs the same query
     * without the dmuPending exclusion.
     */
    @Query("SELECT * FROM instance WHERE parent_instance_id == :instanceId  AND action_val != 'dmuPending'")
    List<TaskInstance> findChildInstances(String instanceId);

    @Query("SELECT * FROM instance WHERE login_id ==  :loginId AND process_id == :processId AND action_val == :action AND instance_list_data LIKE :searchKeyword COLLATE NOCASE ORDER BY created_at DESC")
    List<TaskInstance> findByProcessId(String loginId, String processId, String action, String searchKeyword);

    @Query("SELECT * FROM instance WHERE parent_instance_id == :instanceId")
    List<TaskInstance> findChildren(String instanceId);

    /**
     * Expects a single match: when several rows qualify, Room returns the first row the cursor
     * yields, and it returns null when none do.
     */
    @Query("SELECT * FROM instance where process_id == :processId AND  project_id == :projectID AND processTypeID == 'APP_MODULE' AND action_val != 'dmuPending' AND action_val != 'resume' COLLATE NOCASE")
    TaskInstance findAppModuleInstance(String processId, String projectID);


    @Query("SELECT created_at FROM instance where instance_id ==  :instanceId")
    String getCreatedAt(String instanceId);

    /**
     * COUNT yields a single row, so this emits the same value as observeUnsyncedCount.
     */
    @Query("SELECT COUNT(*) FROM instance WHERE login_id == :loginId AND synced == :instanceNotSynced AND action_val != :action_save COLLATE NOCASE ORDER BY updated_at ASC")
    LiveData<Integer> observeUnsyncedCountOrdered(String loginId, int instanceNotSynced, String action_save);

    @Query("SELECT COUNT(*) FROM instance WHERE login_id == :loginId AND synced == :instanceNotSynced AND action_val != :action_save COLLATE NOCASE")
    LiveData<Integer> observeUnsyncedCount(String loginId, int instanceNotSynced, String action_save);

    @Query("SELECT * FROM instance WHERE login_id == :loginId AND synced == :instanceNotSynced AND action_val != :action_save COLLATE NOCASE ORDER BY updated_at ASC")
    List<TaskInstance> findUnsyncedByLogin(String loginId, int instanceNotSynced, String action_save);



    /**
     * REPLACE deletes any row with a conflicting key before inserting, so a re-insert overwrites
     * every column rather than merging with the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInstances(TaskInstance... instance);

    /**
     * Matches on the entity's primary key and writes every mapped column, so fields left null on
     * the object become NULL in the row.
     */
    @Update
    void updateInstance2(TaskInstance instance);
    @Delete
    void deleteInstance(TaskInstance instance);

    @Query("SELECT instance_id FROM instance where login_id ==  :loginId AND project_id == :projectId COLLATE NOCASE")
    List<String> findInstanceIdsByLogin(String loginId, String projectId);
}
