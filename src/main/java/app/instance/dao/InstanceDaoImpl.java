/*
 * Keeps TaskInstance objects and the SQLite `instance` table in step: whole-entity insert, update
 * and delete, narrow column updates, one-shot queries and LiveData observers. Each blocking method
 * first asserts it is not inside a suspending transaction, binds its arguments by placeholder
 * position, and releases in a finally block any pooled query or shared statement it acquired.
 * Writes run between beginTransaction and endTransaction and commit only once
 * setTransactionSuccessful is reached. Entity reads resolve all 49 column indexes once, then copy
 * each cursor row into a new TaskInstance. The LiveData methods keep their bound query until the
 * callable is finalized, so Room can rerun it after each table change.
 */
package app.instance.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Room DAO implementation for the `instance` table: entity adapters and prepared statements.
public final class InstanceDaoImpl implements InstanceDao {
    /**
     * Database handle used by every method in this class. Blocking methods run their queries and
     * transactions on it directly. The LiveData callables are anonymous inner classes and reach it
     * through the static getDatabase accessor instead.
     */
    public final RoomDatabase __db;

    /**
     * Adapter behind insertInstances. Its INSERT OR REPLACE statement writes all 49 columns from a
     * TaskInstance. When the new row collides with an existing one on a uniqueness constraint,
     * SQLite deletes the old row and inserts the new one. Columns left null on the object
     * therefore become NULL in the table; they do not keep their previous values.
     */
    public final EntityInsertionAdapter<TaskInstance> __insertionAdapterOfTaskInstance;

    /**
     * Adapter behind deleteInstance. It reads only instanceId from the object, so no other field
     * of the passed TaskInstance affects which row is deleted.
     */
    public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionAdapterOfTaskInstance;

    /**
     * Adapter behind updateInstance2. It overwrites all 49 columns of the row whose instance_id
     * equals the object's instanceId, so a partly filled TaskInstance clears in the table whatever
     * it leaves null.
     */
    public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

    /**
     * Shared statement for deleteAllInstances. Its SQL has no WHERE clause and empties the whole
     * table.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Shared statement for deleteById. The instance_id match uses NOCASE collation, so an id that
     * differs only in letter case still deletes the row.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Shared statement for updatePickTimeAndPicked. It sets pickTime and picked on the row with
     * one instance_id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickState;

    /**
     * Shared statement for updateActionRequestAndPicked. It sets action_val, requestId and picked
     * together on the row with one instance_id, so the three change in a single write.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateActionRequestAndPicked;

    /**
     * Shared statement for updatePicked. It sets only the picked column of the row whose
     * instance_id matches.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePicked;

    /**
     * Shared statement for updatePickedSyncRecverByRequest. Picked, synced and recver change only
     * when instance_id, action_val and requestId all match the bound values.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedRecverForRequest;

    /**
     * Shared statement for updatePickedSyncRecver. It has the same SET list as the request-scoped
     * variant, but its WHERE clause has no requestId condition.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedRecver;

    /**
     * Shared statement for updatePickedSyncByRequest. It sets picked and synced where instance_id,
     * action_val and requestId all match.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedForRequest;

    /**
     * Shared statement for updatePickedSync. It sets picked and synced where instance_id and
     * action_val match.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSynced;

    /**
     * Same SQL as __preparedStmtOfUpdatePickState apart from spacing. updatePickTimeAndPickedFlag
     * acquires this one and updatePickTimeAndPicked acquires the other, so each method holds its
     * own compiled statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePickState_1;

    /**
     * Shared statement for updateRecver. It sets recver and synced in one write.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateRecverAndSynced;

    /**
     * Shared statement for updateActionAndSync. Its SQL sets action_val, synced, requestId and
     * input_var on the row with one instance_id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateActionAndInput;

    /**
     * Shared statement for updateTaskStatus. It touches only task_status.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatus;

    /**
     * Shared statement for updateMediaStatus. media_status and media_updated_time change together
     * in one statement, so a reader cannot see one updated without the other.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

    /**
     * Shared statement for updateUpdatedAt. It writes only updated_at. Several sync queries here
     * order by that column, so changing it moves the row within their results.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateUpdatedAt;

    /**
     * Shared statement for updateInstanceListData. The search and paging queries match their LIKE
     * patterns against the column this statement rewrites, so it changes which searches find the
     * row.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateInstanceListData;

    /**
     * Builds the three entity adapters and the shared statements. A SharedSQLiteStatement compiles
     * its SQL only when first acquired, so construction does no database work; the adapters
     * likewise only prepare their statements when first used.
     */
    public InstanceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Each adapter pairs createQuery with bind. Room prepares the query, then calls bind for
        // each object before executing the statement, reusing the compiled statement across
        // objects.
        this.__insertionAdapterOfTaskInstance = new EntityInsertionAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used below: index 1 fills
                // instance_id and index 49 fills update_pending. Adding a column means extending
                // this list, the placeholder count and bind together; a mismatch shifts every
                // later value into the wrong column.
                return "INSERT OR REPLACE INTO `instance` (`instance_id`,`project_id`,`process_id`,`instance_list_data`,`actual_start_time`,`actual_end_time`,`actual_duration_in_hours`,`assigned_to_user_id`,`travel_time`,`offline_allowed`,`cancel_allowed`,`workflow_input_var`,`planned_start_time`,`planned_end_time`,`estimated_duration_in_hours`,`input_var`,`output_var`,`current_page`,`resume_key`,`login_id`,`recver`,`org_id`,`waiting_on_page`,`nav_stack`,`updated_at`,`created_at`,`action_val`,`synced`,`is_sla_monitor_enabled`,`sla_logs`,`is_sla_paused`,`sla_time_in_hours`,`instance_list_header`,`isTaskAddedOffline`,`tempTaskId`,`processTypeId`,`parent_instance_id`,`isDmuEnabled`,`dmuProcessId`,`requestId`,`useBufferedSync`,`pickTime`,`picked`,`page_navigation_type`,`task_status`,`media_status`,`media_updated_time`,`reference_data_version`,`update_pending`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                // Index 1 is instance_id, the column the delete and update adapters use to find a
                // row. A null id is stored here as NULL.
                if (value.instanceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.instanceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.projectId);
                }
                if (value.processId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.processId);
                }
                if (value.instanceListData == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.instanceListData);
                }
                if (value.actualStartTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.actualStartTime);
                }
                if (value.actualEndTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.actualEndTime);
                }
                // actualDurationInHours is a primitive double, so it is bound directly and cannot
                // be NULL. travelTime, bound next at index 9, is a boxed Double and may be NULL.
                stmt.bindDouble(7, value.actualDurationInHours);
                if (value.assignedToUserId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.assignedToUserId);
                }
                if (value.travelTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.travelTime);
                }
                final int _tmp;
                // Primitive booleans are stored as 1 for true and 0 for false. The readers in this
                // class map any nonzero value back to true, so a stored 2 would also read as true.
                _tmp = value.offlineAllowed ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                _tmp_1 = value.cancelAllowed ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                if (value.workflowInputVar == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.workflowInputVar);
                }
                if (value.plannedStartTime == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.plannedStartTime);
                }
                if (value.plannedEndTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.plannedEndTime);
                }
                stmt.bindDouble(15, value.estimatedDurationInHours);
                if (value.inputVar == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.inputVar);
                }
                if (value.outputVar == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.outputVar);
                }
                if (value.currentPage == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.currentPage);
                }
                if (value.resumeKey == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.resumeKey);
                }
                if (value.loginId == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.loginId);
                }
                if (value.recver == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.recver);
                }
                if (value.orgId == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.orgId);
                }
                if (value.waitingOnPage == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.waitingOnPage);
                }
                if (value.navStack == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.navStack);
                }
                if (value.updatedAt == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.updatedAt);
                }
                if (value.createdAt == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.createdAt);
                }
                if (value.action == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.action);
                }
                // synced is a primitive int and is bound as is. The sync queries in this class
                // compare this column against the flag values they are given, for example 0 in
                // findSyncPending.
                stmt.bindLong(28, value.synced);
                if (value.slaMonitorEnabled == null) {
                    stmt.bindNull(29);
                } else {
                    // slaMonitorEnabled is a boxed Integer, so the column keeps NULL distinct from
                    // 0.
                    stmt.bindLong(29, value.slaMonitorEnabled);
                }
                if (value.slaLogs == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.slaLogs);
                }
                if (value.slaPaused == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.slaPaused);
                }
                if (value.slaTimeInHours == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindDouble(32, value.slaTimeInHours);
                }
                if (value.instanceListHeader == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.instanceListHeader);
                }
                // taskAddedOffline is a three-state Boolean. null is stored as NULL, true as 1 and
                // false as 0, and the readers reverse exactly this mapping.
                final Integer _tmp_2;
                if (value.taskAddedOffline == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.taskAddedOffline ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindLong(34, _tmp_2);
                }
                if (value.tempTaskId == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.tempTaskId);
                }
                if (value.processTypeId == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.processTypeId);
                }
                if (value.parentInstanceId == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.parentInstanceId);
                }
                // dmuEnabled here, and useBufferedSync, picked, taskStatus, mediaStatus and
                // referenceDataVersion below, follow the same boxed Integer pattern: null becomes
                // NULL, and any other value is widened and bound as a long.
                if (value.dmuEnabled == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, value.dmuEnabled);
                }
                if (value.dmuProcessId == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.dmuProcessId);
                }
                if (value.requestId == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.requestId);
                }
                if (value.useBufferedSync == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindLong(41, value.useBufferedSync);
                }
                if (value.pickTime == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.pickTime);
                }
                if (value.picked == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindLong(43, value.picked);
                }
                // The page navigation type is read through its getter rather than a field. The
                // getter is called twice, once for the null test and once for the value.
                if (value.getPageNavigationType() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getPageNavigationType());
                }
                if (value.taskStatus == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindLong(45, value.taskStatus);
                }
                if (value.mediaStatus == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindLong(46, value.mediaStatus);
                }
                if (value.mediaUpdatedTime == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.mediaUpdatedTime);
                }
                if (value.referenceDataVersion == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindLong(48, value.referenceDataVersion);
                }
                // updatePending mirrors taskAddedOffline: a null Boolean becomes NULL, otherwise 1
                // or 0. findByUpdatePending and observeUpdatePending query that stored form.
                final Integer _tmp_3;
                if (value.updatePending == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.updatePending ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindLong(49, _tmp_3);
                }
            }
        };
        // Delete adapter. Room's handle binds one object into this statement and executes it.
        this.__deletionAdapterOfTaskInstance = new EntityDeletionOrUpdateAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                // Only the key column is in the WHERE clause. With a null instanceId the
                // comparison `= NULL` evaluates to NULL rather than true, so nothing is deleted.
                return "DELETE FROM `instance` WHERE `instance_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                if (value.instanceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.instanceId);
                }
            }
        };
        // Update adapter, used by updateInstance2 for a full-row rewrite.
        this.__updateAdapterOfTaskInstance = new EntityDeletionOrUpdateAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                // The SET list repeats the insert's 49 columns in the same order, and a 50th
                // placeholder in the WHERE clause carries the key. The row is found by the
                // object's instanceId and then rewritten with that same id, so the key itself does
                // not change. OR ABORT ends just this statement on a constraint violation, undoing
                // its own changes.
                return "UPDATE OR ABORT `instance` SET `instance_id` = ?,`project_id` = ?,`process_id` = ?,`instance_list_data` = ?,`actual_start_time` = ?,`actual_end_time` = ?,`actual_duration_in_hours` = ?,`assigned_to_user_id` = ?,`travel_time` = ?,`offline_allowed` = ?,`cancel_allowed` = ?,`workflow_input_var` = ?,`planned_start_time` = ?,`planned_end_time` = ?,`estimated_duration_in_hours` = ?,`input_var` = ?,`output_var` = ?,`current_page` = ?,`resume_key` = ?,`login_id` = ?,`recver` = ?,`org_id` = ?,`waiting_on_page` = ?,`nav_stack` = ?,`updated_at` = ?,`created_at` = ?,`action_val` = ?,`synced` = ?,`is_sla_monitor_enabled` = ?,`sla_logs` = ?,`is_sla_paused` = ?,`sla_time_in_hours` = ?,`instance_list_header` = ?,`isTaskAddedOffline` = ?,`tempTaskId` = ?,`processTypeId` = ?,`parent_instance_id` = ?,`isDmuEnabled` = ?,`dmuProcessId` = ?,`requestId` = ?,`useBufferedSync` = ?,`pickTime` = ?,`picked` = ?,`page_navigation_type` = ?,`task_status` = ?,`media_status` = ?,`media_updated_time` = ?,`reference_data_version` = ?,`update_pending` = ? WHERE `instance_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                if (value.instanceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.instanceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.projectId);
                }
                if (value.processId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.processId);
                }
                if (value.instanceListData == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.instanceListData);
                }
                if (value.actualStartTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.actualStartTime);
                }
                if (value.actualEndTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.actualEndTime);
                }
                stmt.bindDouble(7, value.actualDurationInHours);
                if (value.assignedToUserId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.assignedToUserId);
                }
                if (value.travelTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.travelTime);
                }
                final int _tmp;
                _tmp = value.offlineAllowed ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                _tmp_1 = value.cancelAllowed ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                if (value.workflowInputVar == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.workflowInputVar);
                }
                if (value.plannedStartTime == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.plannedStartTime);
                }
                if (value.plannedEndTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.plannedEndTime);
                }
                stmt.bindDouble(15, value.estimatedDurationInHours);
                if (value.inputVar == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.inputVar);
                }
                if (value.outputVar == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.outputVar);
                }
                if (value.currentPage == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.currentPage);
                }
                if (value.resumeKey == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.resumeKey);
                }
                if (value.loginId == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.loginId);
                }
                if (value.recver == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.recver);
                }
                if (value.orgId == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.orgId);
                }
                if (value.waitingOnPage == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.waitingOnPage);
                }
                if (value.navStack == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.navStack);
                }
                if (value.updatedAt == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.updatedAt);
                }
                if (value.createdAt == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.createdAt);
                }
                if (value.action == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.action);
                }
                // synced is part of the SET list. The object's value therefore replaces whatever
                // the narrow sync update methods last wrote to the row.
                stmt.bindLong(28, value.synced);
                if (value.slaMonitorEnabled == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, value.slaMonitorEnabled);
                }
                if (value.slaLogs == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.slaLogs);
                }
                if (value.slaPaused == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.slaPaused);
                }
                if (value.slaTimeInHours == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindDouble(32, value.slaTimeInHours);
                }
                if (value.instanceListHeader == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.instanceListHeader);
                }
                final Integer _tmp_2;
                if (value.taskAddedOffline == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.taskAddedOffline ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindLong(34, _tmp_2);
                }
                if (value.tempTaskId == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.tempTaskId);
                }
                if (value.processTypeId == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.processTypeId);
                }
                if (value.parentInstanceId == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.parentInstanceId);
                }
                if (value.dmuEnabled == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, value.dmuEnabled);
                }
                if (value.dmuProcessId == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.dmuProcessId);
                }
                if (value.requestId == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.requestId);
                }
                if (value.useBufferedSync == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindLong(41, value.useBufferedSync);
                }
                if (value.pickTime == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.pickTime);
                }
                if (value.picked == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindLong(43, value.picked);
                }
                if (value.getPageNavigationType() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getPageNavigationType());
                }
                if (value.taskStatus == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindLong(45, value.taskStatus);
                }
                if (value.mediaStatus == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindLong(46, value.mediaStatus);
                }
                if (value.mediaUpdatedTime == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.mediaUpdatedTime);
                }
                if (value.referenceDataVersion == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindLong(48, value.referenceDataVersion);
                }
                final Integer _tmp_3;
                if (value.updatePending == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.updatePending ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindLong(49, _tmp_3);
                }
                // Index 50 feeds the WHERE clause. A null instanceId binds NULL, and `instance_id
                // = NULL` matches no row, so the update changes nothing and raises no error.
                if (value.instanceId == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.instanceId);
                }
            }
        };
        // Each SharedSQLiteStatement below compiles its SQL lazily on first acquire. Later callers
        // get the same compiled statement back when it is free; a caller who acquires it while it
        // is in use gets a fresh one.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so executing this removes every row of the table.
                final String _query = "DELETE FROM instance";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // NOCASE on the key comparison makes deleteById match an id regardless of letter
                // case.
                final String _query = "DELETE FROM instance where instance_id ==  ? COLLATE NOCASE";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET action_val = ? , synced = ? WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is pickTime, picked, then the instance_id key. The caller
                // binds in that order, and the key comparison uses NOCASE.
                final String _query = "UPDATE instance SET pickTime = ?, picked = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateActionRequestAndPicked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders: action_val, requestId, picked, then the instance_id key.
                // NOCASE applies only to the key comparison.
                final String _query = "UPDATE instance SET action_val = ? , requestId = ? , picked = ?   WHERE instance_id = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePicked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two placeholders, the new picked value and the instance_id key, which is
                // compared with NOCASE.
                final String _query = "UPDATE instance SET picked = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSyncedRecverForRequest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // NOCASE attaches only to the last comparison, requestId. The instance_id and
                // action_val comparisons use each column's declared collation.
                final String _query = "UPDATE instance SET picked = ? ,synced = ? , recver  = ?   WHERE instance_id = ?  AND action_val = ?  AND requestId = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSyncedRecver = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Here NOCASE attaches to the action_val comparison, the last one in the clause.
                // instance_id uses the column's declared collation.
                final String _query = "UPDATE instance SET picked = ? ,synced = ? ,recver = ?   WHERE instance_id = ?  AND action_val = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSyncedForRequest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Five placeholders: picked, synced, then the instance_id, action_val and
                // requestId filters. Only the requestId comparison carries NOCASE.
                final String _query = "UPDATE instance SET picked = ? ,synced = ?   WHERE instance_id = ?  AND action_val = ?  AND requestId = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders: picked, synced, then the instance_id and action_val filters.
                // The NOCASE suffix belongs to the action_val comparison.
                final String _query = "UPDATE instance SET picked = ? ,synced = ?   WHERE instance_id = ?  AND action_val = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickState_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: pickTime, picked, then the instance_id key compared with
                // NOCASE.
                final String _query = "UPDATE instance SET pickTime = ? , picked = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET recver = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRecverAndSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: recver, synced, then the instance_id key compared with
                // NOCASE.
                final String _query = "UPDATE instance SET recver = ? , synced = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateActionAndInput = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four SET placeholders come before the instance_id key, so a caller binds five
                // values in this order.
                final String _query = "UPDATE instance SET action_val = ? , synced = ? ,requestId = ? ,input_var = ?    WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTaskStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two placeholders: the task_status value, then the instance_id key compared with
                // NOCASE.
                final String _query = "UPDATE instance SET task_status = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMediaStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: media_status, media_updated_time, then the instance_id key
                // compared with NOCASE.
                final String _query = "UPDATE instance SET media_status = ? , media_updated_time = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUpdatedAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two placeholders: the new updated_at text, then the instance_id key compared
                // with NOCASE.
                final String _query = "UPDATE instance SET updated_at = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateInstanceListData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two placeholders: the new instance_list_data text, then the instance_id key
                // compared with NOCASE.
                final String _query = "UPDATE instance SET instance_list_data = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
    }


    /**
     * Static accessor to the database. The anonymous Callable classes in the LiveData methods call
     * it with the outer instance to reach __db.
     */
    public static RoomDatabase getDatabase(InstanceDaoImpl dao) {
        return dao.__db;
    }


    /**
     * Loads the children of one parent, skipping rows whose action_val is 'dmuPending'. That
     * comparison has no NOCASE, so it uses the column's declared collation. A null
     * parentInstanceId binds NULL, and `parent_instance_id == NULL` is never true, so the list
     * comes back empty. findChildren runs the same lookup without the action filter.
     */
    @Override
    public List<TaskInstance> findChildInstances(final String parentInstanceId) {
        final String _sql = "SELECT * FROM instance WHERE parent_instance_id == ?  AND action_val != 'dmuPending'";
        // Takes a pooled query object sized for one argument. It goes back to the pool in the
        // finally block and must not be touched after release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (parentInstanceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentInstanceId);
        }
        // Throws if called from inside a suspending Room transaction, where this blocking call
        // would run outside that transaction's connection.
        __db.assertNotSuspendingTransaction();
        // maybeCopy is false, so the cursor reads rows straight from the database instead of from
        // an in-memory copy. No cancellation signal is passed, so the query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<TaskInstance> _result;
        try {
            // Indexes are looked up by column name once, before the loop. The mapping therefore
            // does not depend on the column order of SELECT *, and a missing or renamed column
            // throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
            final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
            final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
            final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
            final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
            final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
            final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
            final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
            final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
            final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
            final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
            final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
            final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
            final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
            final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
            final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
            final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
            final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
            final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
            final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
            final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
            final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
            final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
            final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
            final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
            final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
            final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
            final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
            final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
            final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
            final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
            final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
            final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
            final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
            final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
            final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
            final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
            // The list is presized from getCount, so appending every row needs no regrowth.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskInstance _item;
                _item = new TaskInstance();
                // getString returns null for a NULL column, so the String fields need no separate
                // isNull test.
                _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.processId = _cursor.getString(_cursorIndexOfProcessId);
                _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
                _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
                _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
                // Primitive fields such as actualDurationInHours are read without an isNull test,
                // because the entity field cannot hold null.
                _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
                _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                // Boxed numeric fields check isNull first. getDouble on a NULL column would not
                // yield null, so without the test a stored NULL would arrive as a number.
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _item.travelTime = null;
                } else {
                    _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                // Any nonzero stored value reads as true, so 1 and 5 both give true and only 0
                // gives false.
                _item.offlineAllowed = _cursor.getInt(_cursorIndexOfOfflineAllowed) != 0;
                _item.cancelAllowed = _cursor.getInt(_cursorIndexOfCancelAllowed) != 0;
                _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
                _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
                _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
                _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
                _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
                _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
                _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
                _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
                _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
                _item.recver = _cursor.getString(_cursorIndexOfRecver);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
                _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
                _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.action = _cursor.getString(_cursorIndexOfAction);
                // synced is a primitive int on the entity and is copied straight from the column.
                _item.synced = _cursor.getInt(_cursorIndexOfSynced);
                if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
                    _item.slaMonitorEnabled = null;
                } else {
                    _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
                }
                _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
                if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
                    _item.slaPaused = null;
                } else {
                    _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
                }
                if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
                    _item.slaTimeInHours = null;
                } else {
                    _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
                }
                _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
                // taskAddedOffline is decoded in two steps: NULL to a null Integer, then a
                // non-null Integer to true when it is nonzero. A missing value thus stays null
                // rather than becoming false.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
                }
                final Boolean _tmp_1;
                if (_tmp == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _tmp.intValue() != 0;
                }
                _item.taskAddedOffline = _tmp_1;
                _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
                _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
                _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
                if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
                    _item.dmuEnabled = null;
                } else {
                    _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
                }
                _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
                _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
                    _item.useBufferedSync = null;
                } else {
                    _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
                }
                _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
                if (_cursor.isNull(_cursorIndexOfPicked)) {
                    _item.picked = null;
                } else {
                    _item.picked = _cursor.getInt(_cursorIndexOfPicked);
                }
                // Page navigation type goes through the setter, matching the getter the binders
                // use.
                _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
                if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
                    _item.taskStatus = null;
                } else {
                    _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                }
                if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
                    _item.mediaStatus = null;
                } else {
                    _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
                }
                _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
                if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
                    _item.referenceDataVersion = null;
                } else {
                    _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
                }
                // update_pending uses the same two-step decoding as taskAddedOffline, so NULL, 0
                // and nonzero map to null, false and true.
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfUpdatePending);
                }
                final Boolean _tmp_3;
                if (_tmp_2 == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _tmp_2.intValue() != 0;
                }
                _item.updatePending = _tmp_3;
                _result.add(_item);
            }
        } finally {
            // The cursor is closed before the pooled query is released. Both happen in the finally
            // block, so they run even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
        // _result is assigned inside the try block. If mapping throws, the exception propagates
        // after cleanup and nothing is returned.
        return _result;
    }


    /**
     * Rewrites one row through the shared statement that sets action_val, synced, requestId and
     * input_var. The five arguments fill the placeholders strictly in the order they are bound
     * below, and only the last one reaches the instance_id filter, which is compared with NOCASE.
     */
    @Override
    public void updateActionAndSync(final String instanceId, final String action,
            final int synced, final String updated, final String created) {
        __db.assertNotSuspendingTransaction();
        // Acquires the shared compiled statement. Its bindings from an earlier call persist, which
        // is why every placeholder is rebound below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActionAndInput.acquire();
        // Placeholders are numbered from 1. A null String is bound with bindNull because
        // bindString rejects null.
        int _argIndex = 1;
        if (action == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, action);
        }
        _argIndex = 2;
        // synced is a primitive int, so it is bound without a null test.
        _stmt.bindLong(_argIndex, synced);
        _argIndex = 3;
        if (updated == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, updated);
        }
        _argIndex = 4;
        if (created == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, created);
        }
        _argIndex = 5;
        if (instanceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, instanceId);
        }
        // The single UPDATE still runs in an explicit transaction. If this call is nested inside
        // an outer transaction, it joins that one and commits only with it.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, which is discarded. An id
            // that matches nothing leaves the table unchanged without an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful ran. The statement is
            // released after the transaction ends, so it goes back for reuse in both the success
            // and failure paths.
            __db.endTransaction();
            __preparedStmtOfUpdateActionAndInput.release(_stmt);
        }
    }


    /**
     * Sets media_status and media_updated_time on the row whose instance_id matches, ignoring
     * case. A null status or time is stored as NULL rather than skipped.
     */
    @Override
    public void updateMediaStatus(final String instanceId, final Integer status,
            final String time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            // status is unboxed with intValue and widened to long for binding.
            _stmt.bindLong(_argIndex, status.intValue());
        }
        _argIndex = 2;
        if (time == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, time);
        }
        _argIndex = 3;
        if (instanceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, instanceId);
        }
        // Both columns are written by one statement inside a transaction, so a failure leaves
        // neither changed.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMediaStatus.release(_stmt);
        }
    }


  /**
   * Returns rows whose synced flag equals the given value and whose action_val matches the given
   * action ignoring case, oldest updated_at text first. For example, synced 0 with action "Submit"
   * also finds rows stored as "submit". A null action matches nothing.
   */
  @Override
  public List<TaskInstance> findBySyncAndAction(final int synced, final String action) {
    final String _sql = "SELECT * FROM instance WHERE synced == ? AND action_val == ? COLLATE NOCASE ORDER BY updated_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int flag is widened to long for binding. The comparison is numeric against the synced
    // column.
    _statement.bindLong(_argIndex, synced);
    _argIndex = 2;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with the bound flag and action, reading the cursor directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes come from names, so the loop below does not depend on SELECT * column
      // order.
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // The list is presized from the cursor's row count.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        // This method stages each column in a final local before assigning it. The result matches
        // the direct assignments used in the other readers.
        final String _tmpInstanceId;
        _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.instanceId = _tmpInstanceId;
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectId = _tmpProjectId;
        final String _tmpProcessId;
        _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
        _item.processId = _tmpProcessId;
        final String _tmpInstanceListData;
        _tmpInstanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.instanceListData = _tmpInstanceListData;
        final String _tmpActualStartTime;
        _tmpActualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualStartTime = _tmpActualStartTime;
        final String _tmpActualEndTime;
        _tmpActualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualEndTime = _tmpActualEndTime;
        final double _tmpActualDurationInHours;
        _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.actualDurationInHours = _tmpActualDurationInHours;
        final String _tmpAssignedToUserId;
        _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        _item.assignedToUserId = _tmpAssignedToUserId;
        // travel_time is NULL-checked because the field is a boxed Double that may legitimately be
        // null.
        final Double _tmpTravelTime;
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _tmpTravelTime = null;
        } else {
          _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        _item.travelTime = _tmpTravelTime;
        // offline_allowed is decoded as nonzero equals true, the reverse of the 1/0 binding.
        final boolean _tmpOfflineAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _tmpOfflineAllowed = _tmp != 0;
        _item.offlineAllowed = _tmpOfflineAllowed;
        final boolean _tmpCancelAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _tmpCancelAllowed = _tmp_1 != 0;
        _item.cancelAllowed = _tmpCancelAllowed;
        final String _tmpWorkflowInputVar;
        _tmpWorkflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.workflowInputVar = _tmpWorkflowInputVar;
        final String _tmpPlannedStartTime;
        _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedStartTime = _tmpPlannedStartTime;
        final String _tmpPlannedEndTime;
        _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.plannedEndTime = _tmpPlannedEndTime;
        final double _tmpEstimatedDurationInHours;
        _tmpEstimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.estimatedDurationInHours = _tmpEstimatedDurationInHours;
        final String _tmpInputVar;
        _tmpInputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.inputVar = _tmpInputVar;
        final String _tmpOutputVar;
        _tmpOutputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.outputVar = _tmpOutputVar;
        final String _tmpCurrentPage;
        _tmpCurrentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.currentPage = _tmpCurrentPage;
        final String _tmpResumeKey;
        _tmpResumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.resumeKey = _tmpResumeKey;
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.loginId = _tmpLoginId;
        final String _tmpRecver;
        _tmpRecver = _cursor.getString(_cursorIndexOfRecver);
        _item.recver = _tmpRecver;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.orgId = _tmpOrgId;
        final String _tmpWaitingOnPage;
        _tmpWaitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.waitingOnPage = _tmpWaitingOnPage;
        final String _tmpNavStack;
        _tmpNavStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.navStack = _tmpNavStack;
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.updatedAt = _tmpUpdatedAt;
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.createdAt = _tmpCreatedAt;
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.action = _tmpAction;
        // synced is primitive on the entity and is read without a null test.
        final int _tmpSynced;
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmpSynced;
        final Integer _tmpSlaMonitorEnabled;
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _tmpSlaMonitorEnabled = null;
        } else {
          _tmpSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaMonitorEnabled = _tmpSlaMonitorEnabled;
        final String _tmpSlaLogs;
        _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        _item.slaLogs = _tmpSlaLogs;
        final Integer _tmpSlaPaused;
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _tmpSlaPaused = null;
        } else {
          _tmpSlaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        _item.slaPaused = _tmpSlaPaused;
        final Double _tmpSlaTimeInHours;
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _tmpSlaTimeInHours = null;
        } else {
          _tmpSlaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.slaTimeInHours = _tmpSlaTimeInHours;
        final String _tmpInstanceListHeader;
        _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        _item.instanceListHeader = _tmpInstanceListHeader;
        // taskAddedOffline keeps three states: NULL stays null, and otherwise nonzero is true.
        final Boolean _tmpTaskAddedOffline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        if (_tmp_2 == null) {
          _tmpTaskAddedOffline = null;
        } else {
          _tmpTaskAddedOffline = _tmp_2 != 0;
        }
        _item.taskAddedOffline = _tmpTaskAddedOffline;
        final String _tmpTempTaskId;
        _tmpTempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.tempTaskId = _tmpTempTaskId;
        final String _tmpProcessTypeId;
        _tmpProcessTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.processTypeId = _tmpProcessTypeId;
        final String _tmpParentInstanceId;
        _tmpParentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        _item.parentInstanceId = _tmpParentInstanceId;
        final Integer _tmpDmuEnabled;
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _tmpDmuEnabled = null;
        } else {
          _tmpDmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuEnabled = _tmpDmuEnabled;
        final String _tmpDmuProcessId;
        _tmpDmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.dmuProcessId = _tmpDmuProcessId;
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        _item.requestId = _tmpRequestId;
        final Integer _tmpUseBufferedSync;
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _tmpUseBufferedSync = null;
        } else {
          _tmpUseBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.useBufferedSync = _tmpUseBufferedSync;
        final String _tmpPickTime;
        _tmpPickTime = _cursor.getString(_cursorIndexOfPickTime);
        _item.pickTime = _tmpPickTime;
        final Integer _tmpPicked;
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _tmpPicked = null;
        } else {
          _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.picked = _tmpPicked;
        // The page navigation type is applied through the setter.
        final String _tmpPageNavigationType;
        _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
        _item.setPageNavigationType(_tmpPageNavigationType);
        final Integer _tmpTaskStatus;
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _tmpTaskStatus = null;
        } else {
          _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        _item.taskStatus = _tmpTaskStatus;
        final Integer _tmpMediaStatus;
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _tmpMediaStatus = null;
        } else {
          _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaStatus = _tmpMediaStatus;
        final String _tmpMediaUpdatedTime;
        _tmpMediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        _item.mediaUpdatedTime = _tmpMediaUpdatedTime;
        final Integer _tmpReferenceDataVersion;
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _tmpReferenceDataVersion = null;
        } else {
          _tmpReferenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        _item.referenceDataVersion = _tmpReferenceDataVersion;
        final Boolean _tmpUpdatePending;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        if (_tmp_3 == null) {
          _tmpUpdatePending = null;
        } else {
          _tmpUpdatePending = _tmp_3 != 0;
        }
        _item.updatePending = _tmpUpdatePending;
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor and pooled query are
      // released after the list is built.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Returns just the instance_id values for one login and project where synced is 1, excluding
   * rows whose action_val equals 'dmuPending'. NOCASE attaches to that last comparison, so
   * 'DMUPENDING' is excluded too. A null login or project matches nothing.
   */
  @Override
  public List<String> findSyncedInstanceIds(final String loginId, final String projectId) {
    final String _sql = "SELECT instance_id FROM instance WHERE login_id ==  ? AND project_id == ? AND synced == 1 AND action_val != 'dmuPending' COLLATE NOCASE";
    // Two arguments: the login id and then the project id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only one column is selected, so values are read by position 0 with no name lookup.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // getString returns null if an instance_id is NULL, and that null is added to the list as
        // is.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Sets pickTime and picked on one row. ids is bound as a single string compared with
   * instance_id, ignoring case, so it is not split into several ids. A null picked stores NULL.
   */
  @Override
  public void updatePickTimeAndPicked(final String ids, final Integer picked,
      final String pickTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickState.acquire();
    int _argIndex = 1;
    // pickTime fills the first placeholder, matching the SET order of the shared statement.
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 2;
    // picked is a boxed Integer. A null value binds NULL rather than unboxing and throwing.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 3;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    // The write is wrapped in a transaction and the statement is released after it ends, on both
    // paths.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickState.release(_stmt);
    }
  }


  /**
   * Sets recver and the synced column, which takes recvFlag, on the row whose instance_id matches
   * ignoring case.
   */
  @Override
  public void updateRecver(final String instanceid, final String recver, final int recvFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecverAndSynced.acquire();
    int _argIndex = 1;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    _argIndex = 2;
    // recvFlag is a primitive int and goes straight into the synced column.
    _stmt.bindLong(_argIndex, recvFlag);
    _argIndex = 3;
    if (instanceid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceid);
    }
    // The single update is committed only if executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecverAndSynced.release(_stmt);
    }
  }


  /**
   * Returns one page of rows for a login and project with the given action, excluding APP_MODULE
   * process types, filtered by a LIKE pattern on instance_list_data and ordered by
   * planned_start_time text. The explicit `processTypeId IS NULL` branch keeps rows with no type,
   * because `NULL != 'APP_MODULE'` evaluates to NULL and would drop them.
   */
  @Override
  public List<TaskInstance> findPagedInstances(String loginId, String projectId, String action, String filter, int limit, int offset) {
    // Six placeholders in order: login, project, action, LIKE pattern, limit, offset.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM instance WHERE login_id == ? AND project_id == ? AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  action_val == ? AND instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT ? OFFSET ?",
            6);
    if (loginId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, loginId);
    }
    if (projectId == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, projectId);
    }
    if (action == null) {
      query.bindNull(3);
    } else {
      query.bindString(3, action);
    }
    // The filter is bound as is, so any % or _ wildcards must already be in it; "%abc%" matches
    // any row containing "abc". A null filter makes LIKE yield NULL and the page is empty.
    if (filter == null) {
      query.bindNull(4);
    } else {
      query.bindString(4, filter);
    }
    // With limit 20 and offset 40 the query returns rows 41 to 60 in planned_start_time order. A
    // negative limit means no upper bound in SQLite.
    query.bindLong(5, limit);
    query.bindLong(6, offset);
    __db.assertNotSuspendingTransaction();
    // Runs the paged query; the cursor holds at most limit rows.
    Cursor cursor = DBUtil.query(__db, query, false, null);
    List<TaskInstance> list;
    try {
      // Indexes are looked up once by name; a missing column throws before any row is mapped.
      int indexOfInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "instance_id");
      int indexOfProjectId = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
      int indexOfProcessId = CursorUtil.getColumnIndexOrThrow(cursor, "process_id");
      int indexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(cursor, "instance_list_data");
      int indexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "actual_start_time");
      int indexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "actual_end_time");
      int indexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(cursor, "actual_duration_in_hours");
      int indexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(cursor, "assigned_to_user_id");
      int indexOfTravelTime = CursorUtil.getColumnIndexOrThrow(cursor, "travel_time");
      int indexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(cursor, "offline_allowed");
      int indexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_allowed");
      int indexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(cursor, "workflow_input_var");
      int indexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "planned_start_time");
      int indexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "planned_end_time");
      int indexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(cursor, "estimated_duration_in_hours");
      int indexOfInputVar = CursorUtil.getColumnIndexOrThrow(cursor, "input_var");
      int indexOfOutputVar = CursorUtil.getColumnIndexOrThrow(cursor, "output_var");
      int indexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(cursor, "current_page");
      int indexOfResumeKey = CursorUtil.getColumnIndexOrThrow(cursor, "resume_key");
      int indexOfLoginId = CursorUtil.getColumnIndexOrThrow(cursor, "login_id");
      int indexOfRecver = CursorUtil.getColumnIndexOrThrow(cursor, "recver");
      int indexOfOrgId = CursorUtil.getColumnIndexOrThrow(cursor, "org_id");
      int indexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(cursor, "waiting_on_page");
      int indexOfNavStack = CursorUtil.getColumnIndexOrThrow(cursor, "nav_stack");
      int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
      int indexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
      int indexOfActionVal = CursorUtil.getColumnIndexOrThrow(cursor, "action_val");
      int indexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
      int indexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_sla_monitor_enabled");
      int indexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(cursor, "sla_logs");
      int indexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(cursor, "is_sla_paused");
      int indexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(cursor, "sla_time_in_hours");
      int indexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(cursor, "instance_list_header");
      int indexOfIsTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "isTaskAddedOffline");
      int indexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(cursor, "tempTaskId");
      int indexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "processTypeId");
      int indexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "parent_instance_id");
      int indexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "isDmuEnabled");
      int indexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(cursor, "dmuProcessId");
      int indexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
      int indexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(cursor, "useBufferedSync");
      int indexOfPickTime = CursorUtil.getColumnIndexOrThrow(cursor, "pickTime");
      int indexOfPicked = CursorUtil.getColumnIndexOrThrow(cursor, "picked");
      int indexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(cursor, "page_navigation_type");
      int indexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(cursor, "task_status");
      int indexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(cursor, "media_status");
      int indexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "media_updated_time");
      int indexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(cursor, "reference_data_version");
      int indexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(cursor, "update_pending");
      // The list is presized from the number of rows in this page.
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // One new TaskInstance per row; no object is reused between rows.
        TaskInstance instance = new TaskInstance();
        instance.instanceId = cursor.getString(indexOfInstanceId);
        instance.projectId = cursor.getString(indexOfProjectId);
        instance.processId = cursor.getString(indexOfProcessId);
        instance.instanceListData = cursor.getString(indexOfInstanceListData);
        instance.actualStartTime = cursor.getString(indexOfActualStartTime);
        instance.actualEndTime = cursor.getString(indexOfActualEndTime);
        instance.actualDurationInHours = cursor.getDouble(indexOfActualDurationInHours);
        instance.assignedToUserId = cursor.getString(indexOfAssignedToUserId);
        // travel_time uses the isNull guard so a NULL stays null instead of becoming 0.0.
        if (cursor.isNull(indexOfTravelTime)) {
          instance.travelTime = null;
        } else {
          instance.travelTime = cursor.getDouble(indexOfTravelTime);
        }
        // Boolean columns are decoded as nonzero equals true.
        instance.offlineAllowed = cursor.getInt(indexOfOfflineAllowed) != 0;
        instance.cancelAllowed = cursor.getInt(indexOfCancelAllowed) != 0;
        instance.workflowInputVar = cursor.getString(indexOfWorkflowInputVar);
        instance.plannedStartTime = cursor.getString(indexOfPlannedStartTime);
        instance.plannedEndTime = cursor.getString(indexOfPlannedEndTime);
        instance.estimatedDurationInHours = cursor.getDouble(indexOfEstimatedDurationInHours);
        instance.inputVar = cursor.getString(indexOfInputVar);
        instance.outputVar = cursor.getString(indexOfOutputVar);
        instance.currentPage = cursor.getString(indexOfCurrentPage);
        instance.resumeKey = cursor.getString(indexOfResumeKey);
        instance.loginId = cursor.getString(indexOfLoginId);
        instance.recver = cursor.getString(indexOfRecver);
        instance.orgId = cursor.getString(indexOfOrgId);
        instance.waitingOnPage = cursor.getString(indexOfWaitingOnPage);
        instance.navStack = cursor.getString(indexOfNavStack);
        instance.updatedAt = cursor.getString(indexOfUpdatedAt);
        instance.createdAt = cursor.getString(indexOfCreatedAt);
        instance.action = cursor.getString(indexOfActionVal);
        // synced is copied straight into the primitive field.
        instance.synced = cursor.getInt(indexOfSynced);
        if (cursor.isNull(indexOfIsSlaMonitorEnabled)) {
          instance.slaMonitorEnabled = null;
        } else {
          instance.slaMonitorEnabled = cursor.getInt(indexOfIsSlaMonitorEnabled);
        }
        instance.slaLogs = cursor.getString(indexOfSlaLogs);
        if (cursor.isNull(indexOfIsSlaPaused)) {
          instance.slaPaused = null;
        } else {
          instance.slaPaused = cursor.getInt(indexOfIsSlaPaused);
        }
        if (cursor.isNull(indexOfSlaTimeInHours)) {
          instance.slaTimeInHours = null;
        } else {
          instance.slaTimeInHours = cursor.getDouble(indexOfSlaTimeInHours);
        }
        instance.instanceListHeader = cursor.getString(indexOfInstanceListHeader);
        // isTaskAddedOffline is first read as a nullable Integer and then turned into a nullable
        // Boolean, so the three stored states survive.
        Integer taskAddedOfflineValue;
        if (cursor.isNull(indexOfIsTaskAddedOffline)) {
          taskAddedOfflineValue = null;
        } else {
          taskAddedOfflineValue = cursor.getInt(indexOfIsTaskAddedOffline);
        }
        Boolean taskAddedOffline;
        if (taskAddedOfflineValue == null) {
          taskAddedOffline = null;
        } else {
          taskAddedOffline = taskAddedOfflineValue.intValue() != 0;
        }
        instance.taskAddedOffline = taskAddedOffline;
        instance.tempTaskId = cursor.getString(indexOfTempTaskId);
        instance.processTypeId = cursor.getString(indexOfProcessTypeId);
        instance.parentInstanceId = cursor.getString(indexOfParentInstanceId);
        if (cursor.isNull(indexOfIsDmuEnabled)) {
          instance.dmuEnabled = null;
        } else {
          instance.dmuEnabled = cursor.getInt(indexOfIsDmuEnabled);
        }
        instance.dmuProcessId = cursor.getString(indexOfDmuProcessId);
        instance.requestId = cursor.getString(indexOfRequestId);
        if (cursor.isNull(indexOfUseBufferedSync)) {
          instance.useBufferedSync = null;
        } else {
          instance.useBufferedSync = cursor.getInt(indexOfUseBufferedSync);
        }
        instance.pickTime = cursor.getString(indexOfPickTime);
        if (cursor.isNull(indexOfPicked)) {
          instance.picked = null;
        } else {
          instance.picked = cursor.getInt(indexOfPicked);
        }
        // The page navigation type is applied through the setter rather than a field.
        instance.setPageNavigationType(cursor.getString(indexOfPageNavigationType));
        if (cursor.isNull(indexOfTaskStatus)) {
          instance.taskStatus = null;
        } else {
          instance.taskStatus = cursor.getInt(indexOfTaskStatus);
        }
        if (cursor.isNull(indexOfMediaStatus)) {
          instance.mediaStatus = null;
        } else {
          instance.mediaStatus = cursor.getInt(indexOfMediaStatus);
        }
        instance.mediaUpdatedTime = cursor.getString(indexOfMediaUpdatedTime);
        if (cursor.isNull(indexOfReferenceDataVersion)) {
          instance.referenceDataVersion = null;
        } else {
          instance.referenceDataVersion = cursor.getInt(indexOfReferenceDataVersion);
        }
        // update_pending goes through the same nullable Integer to nullable Boolean steps.
        Integer updatePendingValue;
        if (cursor.isNull(indexOfUpdatePending)) {
          updatePendingValue = null;
        } else {
          updatePendingValue = cursor.getInt(indexOfUpdatePending);
        }
        Boolean updatePending;
        if (updatePendingValue == null) {
          updatePending = null;
        } else {
          updatePending = updatePendingValue.intValue() != 0;
        }
        instance.updatePending = updatePending;
        list.add(instance);
      }
    } finally {
      // The cursor is closed and the pooled query released whether or not mapping threw.
      cursor.close();
      query.release();
    }
    return list;
  }


  /**
   * Observes reference_data_version for one instance. The value is recomputed whenever Room sees a
   * write to the instance table, even when that write touched another row.
   */
  @Override
  public LiveData<Integer> observeReferenceDataVersion(String instanceId) {
    // The query is acquired and bound once, outside the callable, and reused for each
    // recomputation.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT reference_data_version FROM instance WHERE instance_id == ? ",
            1);
    if (instanceId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, instanceId);
    }
    // Room reruns the callable on its query executor each time the `instance` table is invalidated
    // while the LiveData is active. The false flag means the callable does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The database is reached through the static accessor because this code runs in an
        // anonymous inner class.
        RoomDatabase roomDatabase = InstanceDaoImpl.getDatabase(InstanceDaoImpl.this);
        RoomSQLiteQuery query = statement;
        Integer result = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
          // Yields null when the id matches no row or the column is NULL; otherwise the stored
          // integer, boxed with Integer.valueOf.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
        } finally {
          // Only the cursor is closed here. The query stays acquired for the next rerun.
          cursor.close();
        }
      }

      // The statement lives as long as the LiveData's callable.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }


  /**
   * Observes how many rows of one login have the given synced value and an action_val different
   * from the given action, ignoring case. A null login or action makes every comparison NULL, so
   * the count is 0.
   */
  @Override
  public LiveData<Integer> observeUnsyncedCount(String loginId, int synced, String action) {
    // Three placeholders: login id, synced flag, excluded action.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE",
            3);
    if (loginId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, loginId);
    }
    statement.bindLong(2, synced);
    if (action == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, action);
    }
    // Room reruns this count whenever a write touches the instance table while the LiveData has
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        RoomDatabase roomDatabase = InstanceDaoImpl.getDatabase(InstanceDaoImpl.this);
        RoomSQLiteQuery query = statement;
        Integer result = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
          // COUNT(*) returns exactly one non-null row, so the emitted value is the count itself, 0
          // when nothing matches.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
        } finally {
          cursor.close();
        }
      }

      // The statement lives as long as the LiveData's callable.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }


  /**
   * Loads one TaskInstance by instance_id, or returns null when no row matches. This lookup has no
   * NOCASE, so the comparison uses the column's declared collation, unlike deleteById.
   */
  @Override
  public TaskInstance findById(final String id) {
    final String _sql = "SELECT * FROM instance where instance_id ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Asserts the call is not running inside a suspending Room transaction before the blocking
    // query.
    __db.assertNotSuspendingTransaction();
    // Runs the lookup directly on the database without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      final TaskInstance _result;
      // Only the first row is mapped. If several rows shared the id, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        // offline_allowed and cancel_allowed are staged as ints and decoded as nonzero equals
        // true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _result.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _result.cancelAllowed = _tmp_1 != 0;
        _result.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _result.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _result.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _result.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _result.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _result.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _result.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _result.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _result.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _result.recver = _cursor.getString(_cursorIndexOfRecver);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _result.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _result.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _result.slaMonitorEnabled = null;
        } else {
          _result.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _result.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _result.slaPaused = null;
        } else {
          _result.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _result.slaTimeInHours = null;
        } else {
          _result.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _result.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        // A null Integer stays null; otherwise a nonzero value becomes true.
        _result.taskAddedOffline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _result.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _result.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _result.dmuEnabled = null;
        } else {
          _result.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _result.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _result.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _result.useBufferedSync = null;
        } else {
          _result.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _result.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _result.picked = null;
        } else {
          _result.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        // The setter is used for the page navigation type.
        _result.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _result.taskStatus = null;
        } else {
          _result.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _result.mediaStatus = null;
        } else {
          _result.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _result.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _result.referenceDataVersion = null;
        } else {
          _result.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        // update_pending decodes to null, false or true, matching the three values the binders
        // write.
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        // No matching row gives null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Same effect as updatePickTimeAndPicked, setting pickTime and picked on one instance_id
   * ignoring case, but through a separate shared statement. The two methods therefore do not
   * contend for one compiled statement.
   */
  @Override
  public void updatePickTimeAndPickedFlag(final String instanceId, final Integer picked,
      final String pickTime) {
    __db.assertNotSuspendingTransaction();
    // Acquires this method's own shared statement, rebinding all three placeholders below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickState_1.acquire();
    int _argIndex = 1;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 2;
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 3;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    // Committed only if the update returns without throwing; the finally block ends the
    // transaction either way.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickState_1.release(_stmt);
    }
  }


  /**
   * Counts unsynced rows with picked equal to 1 whose pickTime lies in the future, leaving out one
   * instance_id. For example, with now at 12:00 and a pickTime of 12:30 UTC the same day, the
   * difference is -1800 seconds and the row counts. An unparseable pickTime makes strftime return
   * NULL, so that row does not count.
   */
  @Override
  public Integer countExpiredPicksExcluding(final String instanceId) {
    // strftime('%s', ...) yields epoch seconds as text, and the subtraction converts both to
    // numbers. SQLite's 'now' is UTC, and pickTime strings without an offset are read as UTC.
    final String _sql = "SELECT COUNT(*) FROM instance WHERE synced == 0 AND (picked is not null AND picked == 1 AND (pickTime is NOT null AND (strftime('%s','now') - strftime('%s',pickTime)) < 0)) " +
            " AND instance_id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null instanceId makes `instance_id != NULL` evaluate to NULL for every row, so the count
      // is 0.
      _statement.bindString(_argIndex, instanceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) produces one row, so moveToFirst succeeds; the null branches only guard the
      // decoding.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        // Kept for the case of a cursor with no row, which would return null rather than 0.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


    // Bind order follows the placeholders: range end, range start, then the search pattern.
    @Override
    public List<TaskInstance> findTopLevelInstancesInRange(String loginId, String projectId, String searchPattern,
                                                           String rangeStart, String rangeEnd) {
        // Selects top-level rows of one login and project (parent_instance_id NULL or empty),
        // excluding APP_MODULE types and action_val 'cancel', whose planned span overlaps the
        // range and whose list data matches the pattern. A row planned 09:00 to 11:00 overlaps a
        // 10:00 to 12:00 range on the same day: it starts before the range ends and ends after it
        // starts.
        String sql = "SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND  ( " +
                "processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( " +
                "parent_instance_id IS NULL OR  parent_instance_id ==  '' ) AND action_val != " +
                "'cancel' AND  planned_start_time <= Datetime(?) AND planned_end_time >= " +
                "Datetime(?)" + " AND instance_list_data LIKE ? COLLATE NOCASE " +
                "ORDER BY planned_start_time ASC";
        // Five placeholders: login, project, two bound times, and the LIKE pattern.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 5);
        int _argIndex = 1;
        if (loginId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, loginId);
        }
        _argIndex = 2;
        if (projectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectId);
        }
        _argIndex = 3;
        // Datetime of a null or unparseable string is NULL, which makes the comparison NULL and
        // excludes every row. A malformed bound time therefore empties the result.
        if (rangeEnd == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rangeEnd);
        }
        _argIndex = 4;
        if (rangeStart == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rangeStart);
        }
        _argIndex = 5;
        if (searchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchPattern);
        }
        __db.assertNotSuspendingTransaction();
        // The bound times are normalised by Datetime, while planned_start_time and
        // planned_end_time are compared as stored text.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
            final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
            final int _cursorIndexOfActualStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
            final int _cursorIndexOfActualEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
            final int _cursorIndexOfActualDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
            final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
            final int _cursorIndexOfIsOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
            final int _cursorIndexOfIsCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
            final int _cursorIndexOfWorkFlowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
            final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
            final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
            final int _cursorIndexOfEstimatedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
            final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
            final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
            final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
            final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
            final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
            final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
            final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
            final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfActionVal = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
            final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
            final int _cursorIndexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
            // This local is named differently from the column, but it reads sla_time_in_hours and
            // is stored into slaTimeInHours below.
            final int _cursorIndexOfTimeLeftToCompleteTask = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
            final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
            final int _cursorIndexOfIsTaskAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
            final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
            final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
            final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
            final int _cursorIndexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
            final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
            final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
            final int _cursorIndexOfIsPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
            final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
            final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
            final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
            final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
            final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
            final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskInstance _item;
                _item = new TaskInstance();
                final String _tmpInstanceId;
                _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
                _item.instanceId = _tmpInstanceId;
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.projectId = _tmpProjectId;
                final String _tmpProcessId;
                _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
                _item.processId = _tmpProcessId;
                final String _tmpInstanceListData;
                _tmpInstanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
                _item.instanceListData = _tmpInstanceListData;
                final String _tmpActualStartTimeString;
                _tmpActualStartTimeString = _cursor.getString(_cursorIndexOfActualStartTimeString);
                _item.actualStartTime = _tmpActualStartTimeString;
                final String _tmpActualEndTimeString;
                _tmpActualEndTimeString = _cursor.getString(_cursorIndexOfActualEndTimeString);
                _item.actualEndTime = _tmpActualEndTimeString;
                final double _tmpActualDuration;
                _tmpActualDuration = _cursor.getDouble(_cursorIndexOfActualDuration);
                _item.actualDurationInHours = _tmpActualDuration;
                final String _tmpAssignedToUserId;
                _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                _item.assignedToUserId = _tmpAssignedToUserId;
                final Double _tmpTravelTime;
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    // NULL travel_time maps to a null Double rather than 0.0.
                    _tmpTravelTime = null;
                } else {
                    _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                _item.travelTime = _tmpTravelTime;
                final boolean _tmpIsOfflineAllowed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOfflineAllowed);
                _tmpIsOfflineAllowed = _tmp != 0;
                _item.offlineAllowed = _tmpIsOfflineAllowed;
                final boolean _tmpIsCancelAllowed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCancelAllowed);
                _tmpIsCancelAllowed = _tmp_1 != 0;
                _item.cancelAllowed = _tmpIsCancelAllowed;
                final String _tmpWorkFlowInputVar;
                _tmpWorkFlowInputVar = _cursor.getString(_cursorIndexOfWorkFlowInputVar);
                _item.workflowInputVar = _tmpWorkFlowInputVar;
                final String _tmpPlannedStartTime;
                _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
                _item.plannedStartTime = _tmpPlannedStartTime;
                final String _tmpPlannedEndTime;
                _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
                _item.plannedEndTime = _tmpPlannedEndTime;
                final double _tmpEstimatedDuration;
                _tmpEstimatedDuration = _cursor.getDouble(_cursorIndexOfEstimatedDuration);
                _item.estimatedDurationInHours = _tmpEstimatedDuration;
                final String _tmpInputVar;
                _tmpInputVar = _cursor.getString(_cursorIndexOfInputVar);
                _item.inputVar = _tmpInputVar;
                final String _tmpOutputVar;
                _tmpOutputVar = _cursor.getString(_cursorIndexOfOutputVar);
                _item.outputVar = _tmpOutputVar;
                final String _tmpCurrentPage;
                _tmpCurrentPage = _cursor.getString(_cursorIndexOfCurrentPage);
                _item.currentPage = _tmpCurrentPage;
                final String _tmpResumeKey;
                _tmpResumeKey = _cursor.getString(_cursorIndexOfResumeKey);
                _item.resumeKey = _tmpResumeKey;
                final String _tmpLoginId;
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
                _item.loginId = _tmpLoginId;
                final String _tmpRecver;
                _tmpRecver = _cursor.getString(_cursorIndexOfRecver);
                _item.recver = _tmpRecver;
                final String _tmpOrgId;
                _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.orgId = _tmpOrgId;
                final String _tmpWaitingOnPage;
                _tmpWaitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
                _item.waitingOnPage = _tmpWaitingOnPage;
                final String _tmpNavStack;
                _tmpNavStack = _cursor.getString(_cursorIndexOfNavStack);
                _item.navStack = _tmpNavStack;
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.updatedAt = _tmpUpdatedAt;
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.createdAt = _tmpCreatedAt;
                final String _tmpActionVal;
                _tmpActionVal = _cursor.getString(_cursorIndexOfActionVal);
                _item.action = _tmpActionVal;
                final int _tmpSynced;
                _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
                _item.synced = _tmpSynced;
                final Integer _tmpIsSlaMonitorEnabled;
                if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
                    _tmpIsSlaMonitorEnabled = null;
                } else {
                    _tmpIsSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
                }
                _item.slaMonitorEnabled = _tmpIsSlaMonitorEnabled;
                final String _tmpSlaLogs;
                _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
                _item.slaLogs = _tmpSlaLogs;
                final Integer _tmpIsSlaPaused;
                if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
                    _tmpIsSlaPaused = null;
                } else {
                    _tmpIsSlaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
                }
                _item.slaPaused = _tmpIsSlaPaused;
                final Double _tmpTimeLeftToCompleteTask;
                if (_cursor.isNull(_cursorIndexOfTimeLeftToCompleteTask)) {
                    _tmpTimeLeftToCompleteTask = null;
                } else {
                    _tmpTimeLeftToCompleteTask = _cursor.getDouble(_cursorIndexOfTimeLeftToCompleteTask);
                }
                // The value read from sla_time_in_hours lands in slaTimeInHours; NULL stays null.
                _item.slaTimeInHours = _tmpTimeLeftToCompleteTask;
                final String _tmpInstanceListHeader;
                _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
                _item.instanceListHeader = _tmpInstanceListHeader;
                final Boolean _tmpIsTaskAdded;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsTaskAdded)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsTaskAdded);
                }
                // A null stored flag stays null; otherwise nonzero becomes true.
                if (_tmp_2 == null) {
                    _tmpIsTaskAdded = null;
                } else {
                    _tmpIsTaskAdded = _tmp_2 != 0;
                }
                _item.taskAddedOffline = _tmpIsTaskAdded;
                final String _tmpTempTaskId;
                _tmpTempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
                _item.tempTaskId = _tmpTempTaskId;
                final String _tmpProcessTypeId;
                _tmpProcessTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
                _item.processTypeId = _tmpProcessTypeId;
                final String _tmpParentInstanceId;
                _tmpParentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
                _item.parentInstanceId = _tmpParentInstanceId;
                final Integer _tmpIsDmuEnabled;
                if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
                    _tmpIsDmuEnabled = null;
                } else {
                    _tmpIsDmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
                }
                _item.dmuEnabled = _tmpIsDmuEnabled;
                final String _tmpDmuProcessId;
                _tmpDmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
                _item.dmuProcessId = _tmpDmuProcessId;
                final String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                _item.requestId = _tmpRequestId;
                final Integer _tmpUseBufferedSync;
                if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
                    _tmpUseBufferedSync = null;
                } else {
                    _tmpUseBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
                }
                _item.useBufferedSync = _tmpUseBufferedSync;
                final String _tmpPickTime;
                _tmpPickTime = _cursor.getString(_cursorIndexOfPickTime);
                _item.pickTime = _tmpPickTime;
                final Integer _tmpIsPicked;
                if (_cursor.isNull(_cursorIndexOfIsPicked)) {
                    _tmpIsPicked = null;
                } else {
                    _tmpIsPicked = _cursor.getInt(_cursorIndexOfIsPicked);
                }
                _item.picked = _tmpIsPicked;
                final String _tmpPageNavigationType;
                _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
                // The page navigation type goes through the entity's setter.
                _item.setPageNavigationType(_tmpPageNavigationType);
                final Integer _tmpTaskStatus;
                if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
                    _tmpTaskStatus = null;
                } else {
                    _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                }
                _item.taskStatus = _tmpTaskStatus;
                final Integer _tmpMediaStatus;
                if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
                    _tmpMediaStatus = null;
                } else {
                    _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
                }
                _item.mediaStatus = _tmpMediaStatus;
                final String _tmpMediaUpdatedTime;
                _tmpMediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
                _item.mediaUpdatedTime = _tmpMediaUpdatedTime;
                final Integer _tmpReferenceDataVersion;
                if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
                    _tmpReferenceDataVersion = null;
                } else {
                    _tmpReferenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
                }
                _item.referenceDataVersion = _tmpReferenceDataVersion;
                final Boolean _tmpUpdatePending;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
                }
                if (_tmp_3 == null) {
                    _tmpUpdatePending = null;
                } else {
                    _tmpUpdatePending = _tmp_3 != 0;
                }
                _item.updatePending = _tmpUpdatePending;
                _result.add(_item);
            }
            // The list is returned from inside try; the finally block still closes the cursor and
            // releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


  /**
   * Blocking form of observeUnsyncedByLogin with the same SQL: rows of one login with the given
   * synced value and an action_val different from defaultSyncVal, ignoring case, oldest updated_at
   * text first. A null defaultSyncVal makes `!=` yield NULL, so the list is empty.
   */
  @Override
  public List<TaskInstance> findUnsyncedByLogin(final String loginId, final int synced,
      final String defaultSyncVal) {
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    // The synced flag is widened to long; the comparison against the synced column is numeric.
    _statement.bindLong(_argIndex, synced);
    _argIndex = 3;
    // The third placeholder is the action value to exclude, compared with NOCASE.
    if (defaultSyncVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, defaultSyncVal);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      // The local names abbreviate the column names, but each resolves the full column name as
      // written.
      final int _cursorIndexOfActualDurationHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // The list is presized from the row count, since every row becomes one TaskInstance.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationHrs);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        // Boolean columns are read as ints and decoded as nonzero equals true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationHrs);
        _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.recver = _cursor.getString(_cursorIndexOfRecver);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        // taskAddedOffline is decoded through a nullable Integer, keeping NULL distinct from
        // false.
        final Boolean _tmp_2;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        if (_tmp_3 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_3 != 0;
        }
        _item.taskAddedOffline = _tmp_2;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        // update_pending is decoded the same way, so a row never marked either way reads as null.
        final Boolean _tmp_4;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        if (_tmp_5 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_5 != 0;
        }
        _item.updatePending = _tmp_4;
        _result.add(_item);
      }
      // Returned from inside try; cleanup still runs in the finally block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Deletes the row whose instance_id equals the object's instanceId, inside a transaction. Other
   * fields of the object play no part, and a null instanceId deletes nothing.
   */
  @Override
  public void deleteInstance(final TaskInstance instance) {
    __db.assertNotSuspendingTransaction();
    // The delete is wrapped in a transaction; if an outer transaction is open it joins that one.
    __db.beginTransaction();
    try {
      // handle binds the object and executes the delete. The affected-row count it returns is
      // discarded, so a missing row is not reported.
      __deletionAdapterOfTaskInstance.handle(instance);
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back unless the delete completed and setTransactionSuccessful ran.
      __db.endTransaction();
    }
  }


  // Loads every instance row matching the given login and project, mapped onto TaskInstance objects.
  @Override
  public List<TaskInstance> findByLoginAndProject(String loginId, String projectId) {
    // NOCASE attaches only to the project_id comparison. login_id is compared with the column's
    // declared collation, so the two ids can behave differently when letter case differs.
    final String _sql = "SELECT * FROM instance where login_id ==  ? AND project_id == ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // Presized from the row count; one TaskInstance is built per row.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // offline_allowed is nonzero equals true, the inverse of the 1/0 binding.
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.recver = _cursor.getString(_cursorIndexOfRecver);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        // A NULL stored flag stays null, so callers must handle three states, not two.
        final Boolean _tmpTaskAddedOffline;
        if (_tmp_2 == null) {
          _tmpTaskAddedOffline = null;
        } else {
          _tmpTaskAddedOffline = _tmp_2 != 0;
        }
        _item.taskAddedOffline = _tmpTaskAddedOffline;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        // The page navigation type is applied through the setter.
        _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        final Boolean _tmpUpdatePending;
        if (_tmp_3 == null) {
          _tmpUpdatePending = null;
        } else {
          _tmpUpdatePending = _tmp_3 != 0;
        }
        // updatePending keeps null, false and true as distinct states.
        _item.updatePending = _tmpUpdatePending;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Returns unsynced rows that are ready, oldest updated_at text first. A row qualifies if it is
   * not picked (picked NULL or 0) and its pickTime is absent or already past, or if it is picked
   * (1) and its pickTime is absent or past. A row picked until 30 minutes from now is held back;
   * the same row qualifies once that time has passed.
   */
  @Override
  public List<TaskInstance> findSyncPending() {
    // The unpicked branch compares normalised datetime text, which orders chronologically. The
    // picked branch compares epoch seconds. Both are measured against SQLite's UTC 'now'. An
    // unparseable pickTime gives NULL in either branch and the row is skipped.
    final String _sql = "SELECT * FROM instance WHERE synced == 0 AND (((picked is null OR picked == 0) AND (pickTime is null OR datetime(pickTime) < datetime('now'))) OR  (picked is not null AND picked == 1 AND (pickTime is null OR (strftime('%s','now') - strftime('%s',pickTime)) > 0)))  ORDER BY updated_at ASC";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // Each ready row becomes one TaskInstance, in updated_at order.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.recver = _cursor.getString(_cursorIndexOfRecver);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        final Boolean _tmp_3;
        // A NULL isTaskAddedOffline stays null rather than defaulting to false.
        if(_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.taskAddedOffline = _tmp_3;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        final Boolean _tmp_5;
        // update_pending follows the same three-state decoding.
        if(_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.updatePending = _tmp_5;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Empties the instance table in one statement inside a transaction. Room's invalidation then
   * reruns every active LiveData built on this table.
   */
  @Override
  public void deleteAllInstances() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The DELETE has no WHERE clause, so every row goes. The returned count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back unless setTransactionSuccessful ran, then returns the shared statement for
      // reuse.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }


  /**
   * Sets action_val, requestId and picked on one row in a single statement, matching instance_id
   * ignoring case. Null arguments store NULL rather than leaving a column unchanged.
   */
  @Override
  public void updateActionRequestAndPicked(String instanceId, String action, String requestId,
      Integer picked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActionRequestAndPicked.acquire();
    int _argIndex = 1;
    if (action == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, action);
    }
    _argIndex = 2;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    _argIndex = 3;
    // picked is a boxed Integer; null binds NULL instead of throwing on unboxing.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    // The key goes into the fourth placeholder, after the three SET values.
    _argIndex = 4;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    // All three columns change in one committed statement or not at all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActionRequestAndPicked.release(_stmt);
    }
  }


  /**
   * Returns one page of top-level rows (parent_instance_id NULL or empty) for a login and project,
   * excluding APP_MODULE types and action_val 'cancel', matching a LIKE pattern, ordered by
   * planned_start_time text. With limit 10 and offset 0 the first ten rows come back; offset 10
   * gives the next ten.
   */
  @Override
  public List<TaskInstance> findTopLevelPaged(String loginId, String projectId, String search,
      int limit, int offset) {
    // Both the NULL and the empty-string checks on parent_instance_id are needed, since either
    // counts as no parent. The IS NULL test on processTypeId keeps untyped rows that `!=` alone
    // would drop.
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND  project_id == ? AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( parent_instance_id IS NULL OR  parent_instance_id ==  '' )  AND action_val != 'cancel' AND  instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    // A null search pattern makes LIKE yield NULL and the page comes back empty. The pattern must
    // carry its own wildcards.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    // limit and offset are primitives and bound as longs; a negative limit means no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfActionVal = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIsTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // Presized from the number of rows in this page.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.recver = _cursor.getString(_cursorIndexOfRecver);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.action = _cursor.getString(_cursorIndexOfActionVal);
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
          _item.slaPaused = null;
        } else {
          _item.slaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsTaskAddedOffline);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        // taskAddedOffline keeps NULL distinct from false.
        _item.taskAddedOffline = _tmp_3;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          _item.dmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
        }
        _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        // updatePending keeps its three states.
        _item.updatePending = _tmp_5;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Overwrites updated_at for one instance_id, matched ignoring case. The sync-ordering queries
   * sort by this text, so the new value moves the row in their results.
   */
  @Override
  public void updateUpdatedAt(String instanceId, String updatedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdatedAt.acquire();
    int _argIndex = 1;
    // A null updatedAt stores NULL. Those queries sort NULL before any text value in ascending
    // order.
    if (updatedAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updatedAt);
    }
    _argIndex = 2;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      // The update commits only if it completes; the statement is released after the transaction
      // ends.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUpdatedAt.release(_stmt);
    }
  }



  /**
   * Finds at most one row with the given synced value whose instance_id is not in the excluded
   * list, taking the smallest updated_at text. The IN list is built at run time with one
   * placeholder per element.
   */
  @Override
  public List<TaskInstance> findFirstUnsyncedExcluding(final int syncFlag,
      final List<String> excluded) {
    // Room's helper supplies the builder. The SQL is assembled piece by piece because the
    // placeholder count depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM instance WHERE synced == ");
    _stringBuilder.append(" ");
    _stringBuilder.append("?");
    // With an empty list the clause becomes `NOT IN ()`, which SQLite accepts and which is true
    // for every row, so nothing is excluded.
    _stringBuilder.append(" AND instance_id NOT IN ");
    _stringBuilder.append(" (");
    // excluded must not be null: size() is called on it before anything else.
    final int _inputSize = excluded.size();
    // Appends n comma-separated question marks. For three ids the clause reads `NOT IN  (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // LIMIT 1 caps the result, so the returned list holds zero or one element.
    _stringBuilder.append(") ORDER BY updated_at ASC LIMIT 1");
    final String _sql = _stringBuilder.toString();
    // One argument for the synced flag plus one per excluded id. Three ids give four arguments,
    // bound at positions 1 to 4. A very long list can exceed SQLite's limit on host parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The flag takes position 1, so the excluded ids start at position 2.
    _statement.bindLong(_argIndex, syncFlag);
    _argIndex = 2;
    // Ids are bound in list order. Duplicates are harmless, since each one just repeats a value in
    // the IN list.
    for (String _item : excluded) {
      // A null element binds NULL. `x NOT IN (..., NULL)` is NULL for any id not equal to another
      // element, so such a list removes every row from the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advances to the next placeholder for the next id.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfIsTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // Presized from the cursor, which holds at most one row here.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The row variable is named _item_1 because _item already names the loop variable used
        // when binding the ids.
        final TaskInstance _item_1;
        _item_1 = new TaskInstance();
        _item_1.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item_1.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item_1.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item_1.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item_1.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item_1.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item_1.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item_1.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item_1.travelTime = null;
        } else {
          _item_1.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item_1.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item_1.cancelAllowed = _tmp_1 != 0;
        _item_1.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item_1.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item_1.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item_1.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item_1.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item_1.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item_1.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item_1.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item_1.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item_1.recver = _cursor.getString(_cursorIndexOfRecver);
        _item_1.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item_1.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item_1.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item_1.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item_1.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item_1.action = _cursor.getString(_cursorIndexOfAction);
        _item_1.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
          _item_1.slaMonitorEnabled = null;
        } else {
          _item_1.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
        }
        _item_1.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
          _item_1.slaPaused = null;
        } else {
          _item_1.slaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item_1.slaTimeInHours = null;
        } else {
          _item_1.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item_1.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsTaskAddedOffline);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item_1.taskAddedOffline = _tmp_3;
        _item_1.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item_1.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item_1.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
          _item_1.dmuEnabled = null;
        } else {
          _item_1.dmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
        }
        _item_1.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item_1.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item_1.useBufferedSync = null;
        } else {
          _item_1.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item_1.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item_1.picked = null;
        } else {
          _item_1.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item_1.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item_1.taskStatus = null;
        } else {
          _item_1.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item_1.mediaStatus = null;
        } else {
          _item_1.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item_1.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item_1.referenceDataVersion = null;
        } else {
          _item_1.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item_1.updatePending = _tmp_5;
        _result.add(_item_1);
      }
      // A list with zero or one element is returned; cleanup still runs in the finally block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Returns rows for a login and project whose update_pending equals the given flag. Rows with
   * NULL update_pending match neither true nor false, so they are never returned.
   */
  @Override
  public List<TaskInstance> findByUpdatePending(java.lang.String loginId,
      java.lang.String projectId, boolean updatePending) {
    final String _sql = "SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND update_pending == ? COLLATE NOCASE";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    _argIndex = 3;
    // The boolean is stored form 1 or 0, matching how the binders write updatePending.
    final int _tmp = updatePending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        final String _tmpInstanceId;
        _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.instanceId = _tmpInstanceId;
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectId = _tmpProjectId;
        final String _tmpProcessId;
        _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
        _item.processId = _tmpProcessId;
        final String _tmpInstanceListData;
        _tmpInstanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.instanceListData = _tmpInstanceListData;
        final String _tmpActualStartTime;
        _tmpActualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualStartTime = _tmpActualStartTime;
        final String _tmpActualEndTime;
        _tmpActualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualEndTime = _tmpActualEndTime;
        final double _tmpActualDurationInHours;
        _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.actualDurationInHours = _tmpActualDurationInHours;
        final String _tmpAssignedToUserId;
        _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        _item.assignedToUserId = _tmpAssignedToUserId;
        // The boxed value is staged only in the non-null branch, so a NULL column assigns null
        // directly.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          final Double _tmpTravelTime;
          _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
          _item.travelTime = _tmpTravelTime;
        }
        // offline_allowed is read as an int and decoded as nonzero equals true.
        final boolean _tmpOfflineAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _tmpOfflineAllowed = _tmp_1 != 0;
        _item.offlineAllowed = _tmpOfflineAllowed;
        final boolean _tmpCancelAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _tmpCancelAllowed = _tmp_2 != 0;
        _item.cancelAllowed = _tmpCancelAllowed;
        final String _tmpWorkflowInputVar;
        _tmpWorkflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.workflowInputVar = _tmpWorkflowInputVar;
        final String _tmpPlannedStartTime;
        _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedStartTime = _tmpPlannedStartTime;
        final String _tmpPlannedEndTime;
        _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.plannedEndTime = _tmpPlannedEndTime;
        final double _tmpEstimatedDurationInHours;
        _tmpEstimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.estimatedDurationInHours = _tmpEstimatedDurationInHours;
        final String _tmpInputVar;
        _tmpInputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.inputVar = _tmpInputVar;
        final String _tmpOutputVar;
        _tmpOutputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.outputVar = _tmpOutputVar;
        final String _tmpCurrentPage;
        _tmpCurrentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.currentPage = _tmpCurrentPage;
        final String _tmpResumeKey;
        _tmpResumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.resumeKey = _tmpResumeKey;
        final String _tmpLoginId;
        _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.loginId = _tmpLoginId;
        final String _tmpRecver;
        _tmpRecver = _cursor.getString(_cursorIndexOfRecver);
        _item.recver = _tmpRecver;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.orgId = _tmpOrgId;
        final String _tmpWaitingOnPage;
        _tmpWaitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.waitingOnPage = _tmpWaitingOnPage;
        final String _tmpNavStack;
        _tmpNavStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.navStack = _tmpNavStack;
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.updatedAt = _tmpUpdatedAt;
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.createdAt = _tmpCreatedAt;
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.action = _tmpAction;
        final int _tmpSynced;
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmpSynced;
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          final Integer _tmpSlaMonitorEnabled;
          _tmpSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
          _item.slaMonitorEnabled = _tmpSlaMonitorEnabled;
        }
        final String _tmpSlaLogs;
        _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        _item.slaLogs = _tmpSlaLogs;
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          final Integer _tmpSlaPaused;
          _tmpSlaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
          _item.slaPaused = _tmpSlaPaused;
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          final Double _tmpSlaTimeInHours;
          _tmpSlaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
          _item.slaTimeInHours = _tmpSlaTimeInHours;
        }
        final String _tmpInstanceListHeader;
        _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        _item.instanceListHeader = _tmpInstanceListHeader;
        // isTaskAddedOffline goes through a nullable Integer before becoming a nullable Boolean.
        final Boolean _tmpTaskAddedOffline;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        if (_tmp_3 == null) {
          _tmpTaskAddedOffline = null;
        } else {
          _tmpTaskAddedOffline = _tmp_3 != 0;
        }
        _item.taskAddedOffline = _tmpTaskAddedOffline;
        final String _tmpTempTaskId;
        _tmpTempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.tempTaskId = _tmpTempTaskId;
        final String _tmpProcessTypeId;
        _tmpProcessTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.processTypeId = _tmpProcessTypeId;
        final String _tmpParentInstanceId;
        _tmpParentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        _item.parentInstanceId = _tmpParentInstanceId;
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          final Integer _tmpDmuEnabled;
          _tmpDmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
          _item.dmuEnabled = _tmpDmuEnabled;
        }
        final String _tmpDmuProcessId;
        _tmpDmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.dmuProcessId = _tmpDmuProcessId;
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        _item.requestId = _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          final Integer _tmpUseBufferedSync;
          _tmpUseBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
          _item.useBufferedSync = _tmpUseBufferedSync;
        }
        final String _tmpPickTime;
        _tmpPickTime = _cursor.getString(_cursorIndexOfPickTime);
        _item.pickTime = _tmpPickTime;
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          final Integer _tmpPicked;
          _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
          _item.picked = _tmpPicked;
        }
        final String _tmpPageNavigationType;
        _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
        _item.setPageNavigationType(_tmpPageNavigationType);
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          final Integer _tmpTaskStatus;
          _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
          _item.taskStatus = _tmpTaskStatus;
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          final Integer _tmpMediaStatus;
          _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
          _item.mediaStatus = _tmpMediaStatus;
        }
        final String _tmpMediaUpdatedTime;
        _tmpMediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        _item.mediaUpdatedTime = _tmpMediaUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          final Integer _tmpReferenceDataVersion;
          _tmpReferenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
          _item.referenceDataVersion = _tmpReferenceDataVersion;
        }
        final Boolean _tmpUpdatePending;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        if (_tmp_4 == null) {
          _tmpUpdatePending = null;
        } else {
          _tmpUpdatePending = _tmp_4 != 0;
        }
        // updatePending is read back into the three-state Boolean.
        _item.updatePending = _tmpUpdatePending;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Observes the same count as observeUnsyncedCount: rows of one login with the given synced value
   * and an action_val different from the argument, ignoring case. The ORDER BY has no effect on a
   * single aggregate row.
   */
  @Override
  public LiveData<Integer> observeUnsyncedCountOrdered(java.lang.String loginId, int syncedValue,
      java.lang.String excludeAction) {
    // Three placeholders: login id, synced flag, excluded action.
    final String _sql = "SELECT COUNT(*) FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (excludeAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludeAction);
    }
    // Room recomputes the count whenever a write touches the instance table while the LiveData is
    // active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The bound query is reused on each rerun; only a new cursor is opened.
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one non-null row, so the emitted value is the count, 0 when nothing
          // matches.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Runs when the callable is collected. Releasing any earlier would let the pool hand the
        // query to another caller while reruns still need it.
        _statement.release();
      }
    });
  }


  /**
   * Observes how many rows have the given synced value and an action_val equal to the given
   * action, ignoring case. A null action compares as NULL and the count is 0.
   */
  @Override
  public LiveData<Integer> observeCountBySyncAndAction(int syncedValue, java.lang.String action) {
    final String _sql = "SELECT COUNT(*) FROM instance WHERE synced == ? AND action_val == ? COLLATE NOCASE";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The synced flag is the first placeholder and the action the second.
    _statement.bindLong(_argIndex, syncedValue);
    _argIndex = 2;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    // Recomputed on every invalidation of the instance table while there are observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query only once the callable itself is collected.
        _statement.release();
      }
    });
  }


  /**
   * Runs the request-free picked/synced/recver statement. Its five placeholders are filled
   * strictly in the order the values are bound below. The first three feed picked, synced and
   * recver, and the fourth and fifth form the instance_id and action_val filter, so a row changes
   * only when both match.
   */
  @Override
  public void updatePickedSyncRecver(java.lang.String instanceId, java.lang.Integer pickedValue,
      int syncedValue, java.lang.String recver, java.lang.String loginId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement; all five placeholders are rebound so no value from an earlier
    // call survives.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncedRecver.acquire();
    int _argIndex = 1;
    // The picked value is boxed; null binds NULL instead of throwing while unboxing.
    if (pickedValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pickedValue);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 4;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    _argIndex = 5;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    // The single update commits only after executeUpdateDelete returns.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncedRecver.release(_stmt);
    }
  }


  /**
   * Runs the request-scoped picked/synced/recver statement. Its six placeholders are filled
   * strictly in bind order. The first three are SET values, and the fourth, fifth and sixth form
   * the instance_id, action_val and requestId filter.
   */
  @Override
  public void updatePickedSyncRecverByRequest(java.lang.String instanceId,
      java.lang.Integer pickedValue, int syncedValue, java.lang.String recver,
      java.lang.String loginId, java.lang.String requestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncedRecverForRequest.acquire();
    int _argIndex = 1;
    if (pickedValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pickedValue);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 4;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    _argIndex = 5;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    // The sixth placeholder is the requestId filter, the only comparison in this statement that
    // uses NOCASE.
    _argIndex = 6;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    // The write is wrapped in a transaction and the statement is released once it ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncedRecverForRequest.release(_stmt);
    }
  }



  /**
   * Loads the row whose tempTaskId equals the argument, or null. The comparison has no NOCASE, so
   * letter case follows the column's declared collation.
   */
  @Override
  public TaskInstance findByTempTaskId(String tempTaskId) {
    final String _sql = "SELECT * FROM instance where tempTaskId ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null tempTaskId binds NULL, which matches no row, so the result is null.
    int _argIndex = 1;
    if(tempTaskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempTaskId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfActionVal = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      final TaskInstance _result;
      // Only the first matching row is mapped. Without ORDER BY, which row comes first when
      // several share a tempTaskId is unspecified.
      if(_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _result.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _result.cancelAllowed = _tmp_1 != 0;
        _result.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _result.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _result.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _result.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _result.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _result.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _result.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _result.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _result.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _result.recver = _cursor.getString(_cursorIndexOfRecver);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _result.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _result.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.action = _cursor.getString(_cursorIndexOfActionVal);
        _result.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _result.slaMonitorEnabled = null;
        } else {
          _result.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _result.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _result.slaPaused = null;
        } else {
          _result.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _result.slaTimeInHours = null;
        } else {
          _result.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _result.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        // A NULL stored flag stays null; otherwise nonzero becomes true.
        _result.taskAddedOffline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _result.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _result.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _result.dmuEnabled = null;
        } else {
          _result.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _result.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _result.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _result.useBufferedSync = null;
        } else {
          _result.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _result.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _result.picked = null;
        } else {
          _result.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _result.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _result.taskStatus = null;
        } else {
          _result.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _result.mediaStatus = null;
        } else {
          _result.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _result.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _result.referenceDataVersion = null;
        } else {
          _result.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        // No row gives null to the caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Sets picked on the row whose instance_id equals the second argument, ignoring case. Despite
   * its name, that argument is compared against instance_id.
   */
  @Override
  public void updatePicked(String tempTaskId, Integer picked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePicked.acquire();
    int _argIndex = 1;
    // A null picked stores NULL, clearing the flag rather than leaving it unchanged.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    if (tempTaskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempTaskId);
    }
    // Committed only if the update completes; the statement is released afterwards.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePicked.release(_stmt);
    }
  }


  /**
   * Counts rows of one login with the given synced value. COUNT(*) produces a single row, so a
   * positive bound limit returns that count, while a limit of 0 returns no row at all.
   */
  @Override
  public int countSynced(String loginId, int synced, int count) {
    final String _sql = "SELECT COUNT(*) FROM instance where login_id == ? AND synced == ? LIMIT ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, synced);
    _argIndex = 3;
    // The third argument fills the LIMIT placeholder.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the count from column 0 of the single aggregate row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Reached when the query returns no row, for example under a limit of 0, giving 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


    /**
     * Returns rows of one login and project with an exact action_val whose planned span covers the
     * given window: planned_start_time is at or before plannedStartTime, and planned_end_time is
     * at or after plannedEndTime. A row planned 08:00 to 18:00 covers a 09:00 to 17:00 window.
     * APP_MODULE types are excluded and the status argument is the LIKE pattern.
     */
    @Override
    public List<TaskInstance> findByActionAndRange(String loginId, String projectId, String actionVal,
                                                   String status, String plannedEndTime, String plannedStartTime) {
        // Six placeholders: login, project, action, the two Datetime arguments, then the LIKE
        // pattern. NOCASE appears only after the pattern.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND action_val == ? AND planned_start_time <= Datetime(?) AND planned_end_time >= Datetime(?) AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC", 6);

        int _argIndex = 1;
        if (loginId == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, loginId); }
        _argIndex = 2;
        if(projectId == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, projectId); }
        _argIndex = 3;
        if(actionVal == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, actionVal); }
        _argIndex = 4;
        // plannedStartTime fills the fourth placeholder, the upper bound on planned_start_time. A
        // null or unparseable value makes Datetime return NULL and empties the result.
        if(plannedStartTime == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, plannedStartTime); }
        _argIndex = 5;
        // plannedEndTime fills the fifth placeholder, the lower bound on planned_end_time.
        if(plannedEndTime == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, plannedEndTime); }

        _argIndex = 6;
        // status is bound as the LIKE pattern on instance_list_data, so it must carry its own
        // wildcards.
        if(status == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, status); }
        
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
            final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
            final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
            final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
            final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
            final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
            final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
            final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
            final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
            final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
            final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
            final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
            final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
            final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
            final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
            final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
            final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
            final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
            final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
            final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
            final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
            final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
            final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
            final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
            final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
            final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
            final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
            final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
            final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
            final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
            final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
            final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
            final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
            final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
            final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
            final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
            final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
            // Presized from the row count; one TaskInstance is built per row.
            final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskInstance _item;
                _item = new TaskInstance();
                _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.processId = _cursor.getString(_cursorIndexOfProcessId);
                _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
                _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
                _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
                _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
                _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _item.travelTime = null;
                } else {
                    _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
                _item.offlineAllowed = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
                _item.cancelAllowed = _tmp_1 != 0;
                _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
                _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
                _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
                _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
                _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
                _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
                _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
                _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
                _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
                _item.recver = _cursor.getString(_cursorIndexOfRecver);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
                _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
                _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.action = _cursor.getString(_cursorIndexOfAction);
                _item.synced = _cursor.getInt(_cursorIndexOfSynced);
                if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
                    _item.slaMonitorEnabled = null;
                } else {
                    _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
                }
                _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
                if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
                    _item.slaPaused = null;
                } else {
                    _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
                }
                if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
                    _item.slaTimeInHours = null;
                } else {
                    _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
                }
                _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
                }
                // A NULL isTaskAddedOffline stays null.
                final Boolean _tmp_3;
                if(_tmp_2 == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _tmp_2 != 0;
                }
                _item.taskAddedOffline = _tmp_3;
                _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
                _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
                _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
                if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
                    _item.dmuEnabled = null;
                } else {
                    _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
                }
                _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
                _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
                    _item.useBufferedSync = null;
                } else {
                    _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
                }
                _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
                if (_cursor.isNull(_cursorIndexOfPicked)) {
                    _item.picked = null;
                } else {
                    _item.picked = _cursor.getInt(_cursorIndexOfPicked);
                }
                _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
                if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
                    _item.taskStatus = null;
                } else {
                    _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                }
                if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
                    _item.mediaStatus = null;
                } else {
                    _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
                }
                _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
                if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
                    _item.referenceDataVersion = null;
                } else {
                    _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
                }
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
                }
                final Boolean _tmp_5;
                if(_tmp_4 == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _tmp_4 != 0;
                }
                _item.updatePending = _tmp_5;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released after the cursor closes, in the finally block.
            query.release();
        }

    }


    /**
     * Observes the raw update_pending integer for one instance, 0 or 1 as stored, rather than a
     * Boolean. It emits null when the id is missing or the column is NULL.
     */
    @Override
    public LiveData<Integer> observeUpdatePending(final String instanceId) {
        final String _sql = "SELECT update_pending FROM instance WHERE instance_id == ? ";
        // The query is bound once and held for every recomputation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (instanceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, instanceId);
        }
        // Recomputed whenever the instance table is invalidated, even by writes to other rows.
        return __db.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(getDatabase(InstanceDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    // A missing row and a NULL column both give null, so observers cannot tell the
                    // two apart.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the pooled query only when the callable is collected, so reruns can
                // keep using it.
                _statement.release();
            }
        });
    }


    /**
     * Rewrites all columns of one row from the object through the update adapter, inside a
     * transaction. A null instanceId, or an id with no row, changes nothing and reports nothing.
     */
    @Override
    public void updateInstance2(TaskInstance task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds all 50 placeholders and executes. The changed-row count it returns is
            // discarded.
            __updateAdapterOfTaskInstance.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            // Rolls back unless setTransactionSuccessful ran.
            __db.endTransaction();
        }
    }


    /**
     * Returns created_at for one instance_id, or null when the id is missing or the column is
     * NULL.
     */
    @Override
    public String getCreatedAt(String instanceId) {
        // Only one column is selected, so it is read by position 0.
        final String _sql = "SELECT created_at FROM instance where instance_id ==  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (instanceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, instanceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // getString returns null for a NULL created_at, so a null result also comes from
                // an existing row without a value.
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


  /**
   * Returns rows matching a login, a process_id, an exact action_val and a LIKE pattern on
   * instance_list_data, newest created_at text first. The first argument is compared with login_id
   * and the second with process_id.
   */
  @Override
  public List<TaskInstance> findByProcessId(final String l, final String preId, final String act,
      final String instanceListData) {
    // DESC puts the largest created_at text first. NOCASE applies only to the LIKE pattern at the
    // end.
    final String _sql = "SELECT * FROM instance WHERE login_id ==  ? AND process_id == ? AND action_val == ? AND instance_list_data LIKE ? COLLATE NOCASE ORDER BY created_at DESC";
    final int _argCount = 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (l == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, l);
    }
    _argIndex = 2;
    if (preId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, preId);
    }
    _argIndex = 3;
    if (act == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, act);
    }
    _argIndex = 4;
    // The fourth argument is bound as the LIKE pattern and must carry its own wildcards.
    if (instanceListData == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instanceListData);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      // Presized from the row count.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskInstance _item;
        _item = new TaskInstance();
        _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item.recver = _cursor.getString(_cursorIndexOfRecver);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmpIsTaskAddedOffline;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmpIsTaskAddedOffline = null;
        } else {
          _tmpIsTaskAddedOffline = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        final Boolean _tmp_2;
        if (_tmpIsTaskAddedOffline == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmpIsTaskAddedOffline != 0;
        }
        // taskAddedOffline keeps its three states.
        _item.taskAddedOffline = _tmp_2;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          _item.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmpUpdatePending;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmpUpdatePending = null;
        } else {
          _tmpUpdatePending = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        final Boolean _tmp_3;
        if (_tmpUpdatePending == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmpUpdatePending != 0;
        }
        // updatePending keeps its three states.
        _item.updatePending = _tmp_3;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


    /**
     * Returns every row whose parent_instance_id equals the given id, with no action filter, so it
     * includes 'dmuPending' rows that findChildInstances leaves out. A null id matches nothing.
     */
    @Override
    public List<TaskInstance> findChildren(String instanceId) {
        final String _sql = "SELECT * FROM instance WHERE parent_instance_id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (instanceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, instanceId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the child lookup directly, without copying the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
            final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
            final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
            final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
            final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
            final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
            final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
            final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
            final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
            final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
            final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
            final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
            final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
            final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
            final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
            final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
            final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
            final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
            final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
            final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
            final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
            final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
            final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
            final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
            final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
            final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
            final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
            final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
            final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
            final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
            final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
            final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
            final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
            final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
            final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
            final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
            final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
            // Presized from the number of children.
            final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskInstance _item;
                _item = new TaskInstance();
                _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.processId = _cursor.getString(_cursorIndexOfProcessId);
                _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
                _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
                _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
                _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
                _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _item.travelTime = null;
                } else {
                    _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
                _item.offlineAllowed = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
                _item.cancelAllowed = _tmp_1 != 0;
                _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
                _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
                _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
                _item.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
                _item.inputVar = _cursor.getString(_cursorIndexOfInputVar);
                _item.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
                _item.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
                _item.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
                _item.loginId = _cursor.getString(_cursorIndexOfLoginId);
                _item.recver = _cursor.getString(_cursorIndexOfRecver);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
                _item.navStack = _cursor.getString(_cursorIndexOfNavStack);
                _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.action = _cursor.getString(_cursorIndexOfAction);
                _item.synced = _cursor.getInt(_cursorIndexOfSynced);
                if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
                    _item.slaMonitorEnabled = null;
                } else {
                    _item.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
                }
                _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
                if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
                    _item.slaPaused = null;
                } else {
                    _item.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
                }
                if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
                    _item.slaTimeInHours = null;
                } else {
                    _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
                }
                _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
                }
                final Boolean _tmp_3;
                if (_tmp_2 == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _tmp_2 != 0;
                }
                // A NULL isTaskAddedOffline stays null.
                _item.taskAddedOffline = _tmp_3;
                _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
                _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
                _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
                if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
                    _item.dmuEnabled = null;
                } else {
                    _item.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
                }
                _item.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
                _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
                    _item.useBufferedSync = null;
                } else {
                    _item.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
                }
                _item.pickTime = _cursor.getString(_cursorIndexOfPickTime);
                if (_cursor.isNull(_cursorIndexOfPicked)) {
                    _item.picked = null;
                } else {
                    _item.picked = _cursor.getInt(_cursorIndexOfPicked);
                }
                _item.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
                if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
                    _item.taskStatus = null;
                } else {
                    _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                }
                if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
                    _item.mediaStatus = null;
                } else {
                    _item.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
                }
                _item.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
                if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
                    _item.referenceDataVersion = null;
                } else {
                    _item.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
                }
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
                }
                final Boolean _tmp_5;
                if (_tmp_4 == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _tmp_4 != 0;
                }
                // update_pending decodes to null, false or true.
                _item.updatePending = _tmp_5;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Inserts or replaces any number of TaskInstances in one transaction. If one insert throws,
     * none of them are committed. An empty array inserts nothing and commits an empty transaction.
     */
    @Override
    public void insertInstances(TaskInstance... taskInstances) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes its INSERT OR REPLACE for each object in array order.
            // A later object with the same key replaces an earlier one.
            __insertionAdapterOfTaskInstance.insert(taskInstances);
            __db.setTransactionSuccessful();
        } finally {
            // Rolls back the whole batch unless setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }


    /**
     * Returns only the instance_id values for a login and project, without building entities.
     * NOCASE applies to the project_id comparison only.
     */
    @Override
    public List<String> findInstanceIdsByLogin(String loginId, String projectId) {
        final String _sql = "SELECT instance_id FROM instance where login_id ==  ? AND project_id == ? COLLATE NOCASE";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (loginId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, loginId);
        }
        _argIndex = 2;
        if (projectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A single column is selected, so values are read by position 0.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


  // Returns the first APP_MODULE instance of the given process and project that is neither
  // pending a DMU nor waiting to resume, or null if there is none.
  @Override
  public TaskInstance findAppModuleInstance(final String processId, final String projectId) {
    // SQLite identifiers are case-insensitive, so processTypeID refers to the processTypeId
    // column. NOCASE attaches only to the last comparison, so the 'resume' exclusion ignores case
    // while 'dmuPending' and 'APP_MODULE' follow the columns' declared collation.
    final String _sql = "SELECT * FROM instance where process_id == ? AND  project_id == ? AND processTypeID == 'APP_MODULE' AND action_val != 'dmuPending' AND action_val != 'resume' COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Two placeholders: process id, then project id.
    int _argIndex = 1;
    if (processId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
      final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
      final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
      final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
      final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
      final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
      final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
      final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
      final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
      final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
      final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
      final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
      final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
      final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
      final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
      final int _cursorIndexOfSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
      final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
      final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
      final int _cursorIndexOfTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
      final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
      final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
      final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
      final int _cursorIndexOfDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
      final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
      final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
      final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
      final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
      final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
      final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
      final TaskInstance _result;
      // Only the first row is mapped. With no ORDER BY, which row that is among several matches is
      // unspecified.
      if (_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final boolean _tmpOfflineAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _tmpOfflineAllowed = _tmp != 0;
        _result.offlineAllowed = _tmpOfflineAllowed;
        final boolean _tmpCancelAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _tmpCancelAllowed = _tmp_1 != 0;
        _result.cancelAllowed = _tmpCancelAllowed;
        _result.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _result.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _result.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _result.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _result.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _result.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _result.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _result.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _result.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _result.recver = _cursor.getString(_cursorIndexOfRecver);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _result.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _result.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _result.slaMonitorEnabled = null;
        } else {
          _result.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _result.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _result.slaPaused = null;
        } else {
          _result.slaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _result.slaTimeInHours = null;
        } else {
          _result.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _result.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        // The three-state flag is decoded in one expression.
        _result.taskAddedOffline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _result.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _result.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _result.dmuEnabled = null;
        } else {
          _result.dmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _result.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _result.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _result.useBufferedSync = null;
        } else {
          _result.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _result.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _result.picked = null;
        } else {
          _result.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        _result.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _result.taskStatus = null;
        } else {
          _result.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _result.mediaStatus = null;
        } else {
          _result.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _result.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _result.referenceDataVersion = null;
        } else {
          _result.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        // No qualifying instance gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Observes rows of one login with the given synced value and an action_val different from
   * markerVal, ignoring case, oldest updated_at text first. This is the LiveData form of
   * findUnsyncedByLogin, with the same SQL and bind order.
   */
  @Override
  public LiveData<List<TaskInstance>> observeUnsyncedByLogin(String loginId, int delMarker,
      String markerVal) {
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    // The query is acquired and bound once, outside the callable, so every recomputation reuses
    // the same arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, delMarker);
    _argIndex = 3;
    if (markerVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, markerVal);
    }
    // Room recomputes the whole list on its executor after each invalidation of the instance
    // table, while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<List<TaskInstance>>() {
      @Override
      public List<TaskInstance> call() throws Exception {
        // Opens a fresh cursor over the held query on each recomputation.
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
          final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
          final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
          final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
          final int _cursorIndexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_duration_in_hours");
          final int _cursorIndexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_user_id");
          final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travel_time");
          final int _cursorIndexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_allowed");
          final int _cursorIndexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_allowed");
          final int _cursorIndexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_input_var");
          final int _cursorIndexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_start_time");
          final int _cursorIndexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "planned_end_time");
          final int _cursorIndexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_duration_in_hours");
          final int _cursorIndexOfInputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "input_var");
          final int _cursorIndexOfOutputVar = CursorUtil.getColumnIndexOrThrow(_cursor, "output_var");
          final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
          final int _cursorIndexOfResumeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_key");
          final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_id");
          final int _cursorIndexOfRecver = CursorUtil.getColumnIndexOrThrow(_cursor, "recver");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "waiting_on_page");
          final int _cursorIndexOfNavStack = CursorUtil.getColumnIndexOrThrow(_cursor, "nav_stack");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfActionVal = CursorUtil.getColumnIndexOrThrow(_cursor, "action_val");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_monitor_enabled");
          final int _cursorIndexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_logs");
          final int _cursorIndexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sla_paused");
          final int _cursorIndexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sla_time_in_hours");
          final int _cursorIndexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_header");
          final int _cursorIndexOfIsTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isTaskAddedOffline");
          final int _cursorIndexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempTaskId");
          final int _cursorIndexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "processTypeId");
          final int _cursorIndexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_instance_id");
          final int _cursorIndexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDmuEnabled");
          final int _cursorIndexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmuProcessId");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(_cursor, "useBufferedSync");
          final int _cursorIndexOfPickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pickTime");
          final int _cursorIndexOfPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "picked");
          final int _cursorIndexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_navigation_type");
          final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "media_updated_time");
          final int _cursorIndexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_data_version");
          final int _cursorIndexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(_cursor, "update_pending");
          // Each recomputation builds a new list, so observers receive a fresh list instead of a
          // mutated one.
          final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TaskInstance _item;
            _item = new TaskInstance();
            final String _tmpInstanceId;
            _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
            _item.instanceId = _tmpInstanceId;
            final String _tmpProjectId;
            _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            _item.projectId = _tmpProjectId;
            final String _tmpProcessId;
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
            _item.processId = _tmpProcessId;
            final String _tmpInstanceListData;
            _tmpInstanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
            _item.instanceListData = _tmpInstanceListData;
            final String _tmpActualStartTime;
            _tmpActualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
            _item.actualStartTime = _tmpActualStartTime;
            final String _tmpActualEndTime;
            _tmpActualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
            _item.actualEndTime = _tmpActualEndTime;
            final double _tmpActualDurationInHours;
            _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
            _item.actualDurationInHours = _tmpActualDurationInHours;
            final String _tmpAssignedToUserId;
            _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
            _item.assignedToUserId = _tmpAssignedToUserId;
            final Double _tmpTravelTime;
            if (_cursor.isNull(_cursorIndexOfTravelTime)) {
              _tmpTravelTime = null;
            } else {
              _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
            }
            _item.travelTime = _tmpTravelTime;
            final boolean _tmpOfflineAllowed;
            // Boolean columns are decoded as nonzero equals true.
            _tmpOfflineAllowed = _cursor.getInt(_cursorIndexOfOfflineAllowed) != 0;
            _item.offlineAllowed = _tmpOfflineAllowed;
            final boolean _tmpCancelAllowed;
            _tmpCancelAllowed = _cursor.getInt(_cursorIndexOfCancelAllowed) != 0;
            _item.cancelAllowed = _tmpCancelAllowed;
            final String _tmpWorkflowInputVar;
            _tmpWorkflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
            _item.workflowInputVar = _tmpWorkflowInputVar;
            final String _tmpPlannedStartTime;
            _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
            _item.plannedStartTime = _tmpPlannedStartTime;
            final String _tmpPlannedEndTime;
            _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
            _item.plannedEndTime = _tmpPlannedEndTime;
            final double _tmpEstimatedDurationInHours;
            _tmpEstimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
            _item.estimatedDurationInHours = _tmpEstimatedDurationInHours;
            final String _tmpInputVar;
            _tmpInputVar = _cursor.getString(_cursorIndexOfInputVar);
            _item.inputVar = _tmpInputVar;
            final String _tmpOutputVar;
            _tmpOutputVar = _cursor.getString(_cursorIndexOfOutputVar);
            _item.outputVar = _tmpOutputVar;
            final String _tmpCurrentPage;
            _tmpCurrentPage = _cursor.getString(_cursorIndexOfCurrentPage);
            _item.currentPage = _tmpCurrentPage;
            final String _tmpResumeKey;
            _tmpResumeKey = _cursor.getString(_cursorIndexOfResumeKey);
            _item.resumeKey = _tmpResumeKey;
            final String _tmpLoginId;
            _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
            _item.loginId = _tmpLoginId;
            final String _tmpRecver;
            _tmpRecver = _cursor.getString(_cursorIndexOfRecver);
            _item.recver = _tmpRecver;
            final String _tmpOrgId;
            _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            _item.orgId = _tmpOrgId;
            final String _tmpWaitingOnPage;
            _tmpWaitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
            _item.waitingOnPage = _tmpWaitingOnPage;
            final String _tmpNavStack;
            _tmpNavStack = _cursor.getString(_cursorIndexOfNavStack);
            _item.navStack = _tmpNavStack;
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updatedAt = _tmpUpdatedAt;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.createdAt = _tmpCreatedAt;
            final String _tmpActionVal;
            _tmpActionVal = _cursor.getString(_cursorIndexOfActionVal);
            _item.action = _tmpActionVal;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _item.synced = _tmpSynced;
            final Integer _tmpIsSlaMonitorEnabled;
            if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
              _tmpIsSlaMonitorEnabled = null;
            } else {
              _tmpIsSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
            }
            _item.slaMonitorEnabled = _tmpIsSlaMonitorEnabled;
            final String _tmpSlaLogs;
            _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
            _item.slaLogs = _tmpSlaLogs;
            final Integer _tmpIsSlaPaused;
            if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
              _tmpIsSlaPaused = null;
            } else {
              _tmpIsSlaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
            }
            _item.slaPaused = _tmpIsSlaPaused;
            final Double _tmpSlaTimeInHours;
            if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
              _tmpSlaTimeInHours = null;
            } else {
              _tmpSlaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
            }
            _item.slaTimeInHours = _tmpSlaTimeInHours;
            final String _tmpInstanceListHeader;
            _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
            _item.instanceListHeader = _tmpInstanceListHeader;
            final Integer _tmpIsTaskAddedOfflineInt;
            if (_cursor.isNull(_cursorIndexOfIsTaskAddedOffline)) {
              _tmpIsTaskAddedOfflineInt = null;
            } else {
              _tmpIsTaskAddedOfflineInt = _cursor.getInt(_cursorIndexOfIsTaskAddedOffline);
            }
            // taskAddedOffline keeps NULL distinct from false.
            final Boolean _tmpIsTaskAddedOffline;
            if (_tmpIsTaskAddedOfflineInt == null) {
              _tmpIsTaskAddedOffline = null;
            } else {
              _tmpIsTaskAddedOffline = _tmpIsTaskAddedOfflineInt != 0;
            }
            _item.taskAddedOffline = _tmpIsTaskAddedOffline;
            final String _tmpTempTaskId;
            _tmpTempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
            _item.tempTaskId = _tmpTempTaskId;
            final String _tmpProcessTypeId;
            _tmpProcessTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
            _item.processTypeId = _tmpProcessTypeId;
            final String _tmpParentInstanceId;
            _tmpParentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
            _item.parentInstanceId = _tmpParentInstanceId;
            final Integer _tmpIsDmuEnabled;
            if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
              _tmpIsDmuEnabled = null;
            } else {
              _tmpIsDmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
            }
            _item.dmuEnabled = _tmpIsDmuEnabled;
            final String _tmpDmuProcessId;
            _tmpDmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
            _item.dmuProcessId = _tmpDmuProcessId;
            final String _tmpRequestId;
            _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            _item.requestId = _tmpRequestId;
            final Integer _tmpUseBufferedSync;
            if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
              _tmpUseBufferedSync = null;
            } else {
              _tmpUseBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
            }
            _item.useBufferedSync = _tmpUseBufferedSync;
            final String _tmpPickTime;
            _tmpPickTime = _cursor.getString(_cursorIndexOfPickTime);
            _item.pickTime = _tmpPickTime;
            final Integer _tmpPicked;
            if (_cursor.isNull(_cursorIndexOfPicked)) {
              _tmpPicked = null;
            } else {
              _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
            }
            _item.picked = _tmpPicked;
            final String _tmpPageNavigationType;
            _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
            _item.setPageNavigationType(_tmpPageNavigationType);
            final Integer _tmpTaskStatus;
            if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
              _tmpTaskStatus = null;
            } else {
              _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
            }
            _item.taskStatus = _tmpTaskStatus;
            final Integer _tmpMediaStatus;
            if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
              _tmpMediaStatus = null;
            } else {
              _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            }
            _item.mediaStatus = _tmpMediaStatus;
            final String _tmpMediaUpdatedTime;
            _tmpMediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
            _item.mediaUpdatedTime = _tmpMediaUpdatedTime;
            final Integer _tmpReferenceDataVersion;
            if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
              _tmpReferenceDataVersion = null;
            } else {
              _tmpReferenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
            }
            _item.referenceDataVersion = _tmpReferenceDataVersion;
            final Integer _tmpUpdatePendingInt;
            if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
              _tmpUpdatePendingInt = null;
            } else {
              _tmpUpdatePendingInt = _cursor.getInt(_cursorIndexOfUpdatePending);
            }
            // updatePending keeps NULL distinct from false.
            final Boolean _tmpUpdatePending;
            if (_tmpUpdatePendingInt == null) {
              _tmpUpdatePending = null;
            } else {
              _tmpUpdatePending = _tmpUpdatePendingInt != 0;
            }
            _item.updatePending = _tmpUpdatePending;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query stays held for later reruns.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the held query once the callable is collected; after that the pooled object may
        // serve other callers.
        _statement.release();
      }
    });
  }


  /**
   * Runs the request-scoped picked/synced statement. Its five placeholders are filled strictly in
   * the order the values are bound below. The first two set picked and synced, and the remaining
   * three form the instance_id, action_val and requestId filter.
   */
  @Override
  public void updatePickedSyncByRequest(String pickTime, Integer picked, int synced, String loginId,
      String requestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncedForRequest.acquire();
    int _argIndex = 1;
    // picked is boxed; null binds NULL instead of throwing on unboxing.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    // synced is a primitive int, bound directly.
    _stmt.bindLong(_argIndex, synced);
    _argIndex = 3;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 4;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 5;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    // The update commits only if it completes; the statement is released after the transaction
    // ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncedForRequest.release(_stmt);
    }
  }


  /**
   * Replaces instance_list_data for one instance_id, matched ignoring case. The LIKE-based search
   * and paging queries match against this text, so the new value decides which searches find the
   * row.
   */
  @Override
  public void updateInstanceListData(String instanceId, String data) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInstanceListData.acquire();
    int _argIndex = 1;
    // A null data value stores NULL. LIKE against NULL is NULL, so the row drops out of every
    // pattern search.
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 2;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      // Committed only after the single update completes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInstanceListData.release(_stmt);
    }
  }


  /**
   * Deletes by id through a statement matching instance_id ignoring case. Unlike deleteInstance,
   * the caller needs only the id, not an entity object.
   */
  @Override
  public void deleteById(String instanceId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared delete statement; its one placeholder is rebound below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a missing id is silently a no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }


  /**
   * Sets task_status for one instance_id, matched ignoring case. A null status stores NULL.
   */
  @Override
  public void updateTaskStatus(String instanceId, Integer status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The boxed status is unboxed for binding only when it is not null.
      _stmt.bindLong(_argIndex, status);
    }
    _argIndex = 2;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    // Committed only if the update completes; the statement is released after the transaction
    // ends.
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTaskStatus.release(_stmt);
    }
  }


  /**
   * Runs the request-free picked/synced statement. Its four placeholders are filled strictly in
   * bind order: picked and synced as SET values, then the third and fourth bound values as the
   * instance_id and action_val filter. A row changes only when both filter values match.
   */
  @Override
  public void updatePickedSync(String pickTime, Integer picked, int synced, String loginId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSynced.acquire();
    int _argIndex = 1;
    // picked is boxed; null binds NULL.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, synced);
    _argIndex = 3;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 4;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    // The write is wrapped in a transaction and rolled back unless it completes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction, then returns the shared statement for reuse on both the success and
      // failure paths.
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSynced.release(_stmt);
    }
  }
}
