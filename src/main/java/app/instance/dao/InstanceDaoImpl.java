package app.instance.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

// Room DAO implementation for the `instance` table: entity adapters and prepared statements.
public final class InstanceDaoImpl implements InstanceDao {
    /**
     * Database the adapters and shared statements below are bound to; each of them compiles its
     * SQL lazily against this instance.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<TaskInstance> __insertionAdapterOfTaskInstance;

    public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionAdapterOfTaskInstance;

    public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickState;

    public final SharedSQLiteStatement __preparedStmtOfUpdateActionRequestAndPicked;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePicked;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedRecverForRequest;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedRecver;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncedForRequest;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSynced;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePickState_1;

    public final SharedSQLiteStatement __preparedStmtOfUpdateRecverAndSynced;

    public final SharedSQLiteStatement __preparedStmtOfUpdateActionAndInput;

    public final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatus;

    public final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

    public final SharedSQLiteStatement __preparedStmtOfUpdateUpdatedAt;

    public final SharedSQLiteStatement __preparedStmtOfUpdateInstanceListData;

    public InstanceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a row with an existing instance_id is deleted and re-inserted,
        // so every column takes the new entity's value. Columns the entity leaves null end up
        // NULL, not kept.
        this.__insertionAdapterOfTaskInstance = new EntityInsertionAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind index of every field in bind() below.
                // Adding, removing or moving a column means renumbering every later bindXxx call,
                // or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `instance` (`instance_id`,`project_id`,`process_id`,`instance_list_data`,`actual_start_time`,`actual_end_time`,`actual_duration_in_hours`,`assigned_to_user_id`,`travel_time`,`offline_allowed`,`cancel_allowed`,`workflow_input_var`,`planned_start_time`,`planned_end_time`,`estimated_duration_in_hours`,`input_var`,`output_var`,`current_page`,`resume_key`,`login_id`,`recver`,`org_id`,`waiting_on_page`,`nav_stack`,`updated_at`,`created_at`,`action_val`,`synced`,`is_sla_monitor_enabled`,`sla_logs`,`is_sla_paused`,`sla_time_in_hours`,`instance_list_header`,`isTaskAddedOffline`,`tempTaskId`,`processTypeId`,`parent_instance_id`,`isDmuEnabled`,`dmuProcessId`,`requestId`,`useBufferedSync`,`pickTime`,`picked`,`page_navigation_type`,`task_status`,`media_status`,`media_updated_time`,`reference_data_version`,`update_pending`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                // Each nullable reference field is bound as SQL NULL when absent, because
                // SupportSQLiteStatement.bindString does not accept null.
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
                // actualDurationInHours is bound with no null check, so the field is a primitive
                // and this column is never NULL from this adapter.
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
                // Non-null booleans are stored as 1/0 integers, so offline_allowed and
                // cancel_allowed always hold 0 or 1 after an insert.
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
                // synced is bound directly as a long with no null branch, so it is always written,
                // with 0 when unset.
                stmt.bindLong(28, value.synced);
                if (value.slaMonitorEnabled == null) {
                    stmt.bindNull(29);
                } else {
                    // slaMonitorEnabled is nullable and written as an integer, not converted from
                    // a boolean. The stored value is whatever number the entity holds.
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
                // Boxed Boolean keeps three states: null stays NULL, true becomes 1, false becomes
                // 0. Binding 0 for null would lose the "unknown" state.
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
                // The page navigation type is read through its getter rather than the field, and
                // the getter is called twice. Both calls must return the same value for the null
                // check to hold for the bind.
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
                // updatePending uses the same three-state Boolean mapping as taskAddedOffline:
                // null, 1 or 0.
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
        // Delete matches on instance_id only, with the default case-sensitive comparison. The
        // id-based statements further down use COLLATE NOCASE instead, so the two paths can match
        // different rows for ids differing only in case.
        this.__deletionAdapterOfTaskInstance = new EntityDeletionOrUpdateAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `instance` WHERE `instance_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                // A null instanceId binds NULL, and "instance_id = NULL" is never true in SQL, so
                // nothing is deleted for such an entity.
                if (value.instanceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.instanceId);
                }
            }
        };
        // UPDATE OR ABORT fails the statement on a constraint conflict and rolls back that
        // statement's changes. It does not replace the row the way the insert adapter does.
        this.__updateAdapterOfTaskInstance = new EntityDeletionOrUpdateAdapter<TaskInstance>(__db) {
            @Override
            public String createQuery() {
                // The 49 SET placeholders follow the insert column order, and a 50th placeholder
                // for the WHERE key comes last. Keep both lists and the bind indices in step.
                return "UPDATE OR ABORT `instance` SET `instance_id` = ?,`project_id` = ?,`process_id` = ?,`instance_list_data` = ?,`actual_start_time` = ?,`actual_end_time` = ?,`actual_duration_in_hours` = ?,`assigned_to_user_id` = ?,`travel_time` = ?,`offline_allowed` = ?,`cancel_allowed` = ?,`workflow_input_var` = ?,`planned_start_time` = ?,`planned_end_time` = ?,`estimated_duration_in_hours` = ?,`input_var` = ?,`output_var` = ?,`current_page` = ?,`resume_key` = ?,`login_id` = ?,`recver` = ?,`org_id` = ?,`waiting_on_page` = ?,`nav_stack` = ?,`updated_at` = ?,`created_at` = ?,`action_val` = ?,`synced` = ?,`is_sla_monitor_enabled` = ?,`sla_logs` = ?,`is_sla_paused` = ?,`sla_time_in_hours` = ?,`instance_list_header` = ?,`isTaskAddedOffline` = ?,`tempTaskId` = ?,`processTypeId` = ?,`parent_instance_id` = ?,`isDmuEnabled` = ?,`dmuProcessId` = ?,`requestId` = ?,`useBufferedSync` = ?,`pickTime` = ?,`picked` = ?,`page_navigation_type` = ?,`task_status` = ?,`media_status` = ?,`media_updated_time` = ?,`reference_data_version` = ?,`update_pending` = ? WHERE `instance_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInstance value) {
                // Indices 1 to 49 must mirror the insert adapter exactly. Any change to a column
                // there has to be repeated here.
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
                // Index 50 binds the WHERE key. It reuses instanceId, so the update can only
                // target the row whose id equals the entity's current id, and the SET of
                // instance_id leaves it unchanged.
                if (value.instanceId == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.instanceId);
                }
            }
        };
        // Removes every row of the table with no filter.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM instance";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // COLLATE NOCASE makes the id comparison case-insensitive for ASCII letters, so
                // "AB" and "ab" delete the same row.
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
        // Sets pick time and picked state together, so the two are never written half-way by this
        // statement.
        this.__preparedStmtOfUpdatePickState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET pickTime = ?, picked = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Writes action, request id and picked in one statement so they change together for the
        // matched row.
        this.__preparedStmtOfUpdateActionRequestAndPicked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET action_val = ? , requestId = ? , picked = ?   WHERE instance_id = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePicked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET picked = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // In a chain of AND conditions, COLLATE NOCASE binds only to the last comparison. Here
        // requestId is compared case-insensitively, while instance_id and action_val are compared
        // exactly. Bind order: picked, synced, recver, instance_id, action_val, requestId.
        this.__preparedStmtOfUpdatePickedSyncedRecverForRequest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The row changes only when id, action and request all match. If the stored action
                // or request has moved on, zero rows are updated.
                final String _query = "UPDATE instance SET picked = ? ,synced = ? , recver  = ?   WHERE instance_id = ?  AND action_val = ?  AND requestId = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSyncedRecver = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same conditional update without the request filter. Here NOCASE applies to
                // action_val only, and instance_id is compared exactly.
                final String _query = "UPDATE instance SET picked = ? ,synced = ? ,recver = ?   WHERE instance_id = ?  AND action_val = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSyncedForRequest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Updates picked and synced only when id, action and request all match. NOCASE
                // applies to the requestId comparison alone.
                final String _query = "UPDATE instance SET picked = ? ,synced = ?   WHERE instance_id = ?  AND action_val = ?  AND requestId = ?  COLLATE NOCASE";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePickedSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Updates picked and synced when id and action match. NOCASE applies to the
                // action_val comparison alone.
                final String _query = "UPDATE instance SET picked = ? ,synced = ?   WHERE instance_id = ?  AND action_val = ?  COLLATE NOCASE";
                return _query;
            }
        };
        // Holds the same SQL as the pick-state statement above apart from whitespace, so both
        // produce identical row changes.
        this.__preparedStmtOfUpdatePickState_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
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
        // Sets recver and synced together for a single instance, matched by id without case.
        this.__preparedStmtOfUpdateRecverAndSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET recver = ? , synced = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Bind order: action_val, synced, requestId, input_var, then instance_id. The statement
        // replaces the whole input_var value.
        this.__preparedStmtOfUpdateActionAndInput = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET action_val = ? , synced = ? ,requestId = ? ,input_var = ?    WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Writes only task_status and leaves the other columns of the row as they are.
        this.__preparedStmtOfUpdateTaskStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET task_status = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Media status and its timestamp change in one statement, so media_updated_time always
        // matches the status written with it.
        this.__preparedStmtOfUpdateMediaStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET media_status = ? , media_updated_time = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Touches only updated_at. Any timestamp format is taken as given, since the column is
        // bound as text by the adapters above.
        this.__preparedStmtOfUpdateUpdatedAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET updated_at = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
        // Replaces instance_list_data for one row. The other columns are left untouched, unlike a
        // full entity update.
        this.__preparedStmtOfUpdateInstanceListData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE instance SET instance_list_data = ?   WHERE instance_id = ? COLLATE NOCASE";
                return _query;
            }
        };
    }

}
