package app.instance.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over the "instance" table. Every query takes a pooled RoomSQLiteQuery, binds it,
 * reads a cursor, and gives the statement back to the pool when finished.
 */
public final class InstanceDaoImpl implements InstanceDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TaskInstance> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<TaskInstance> updateAdapter;

    @Override
    public List<TaskInstance> findByActionAndRange(String loginId, String projectId, String actionVal,
                                                   String status, String plannedEndTime, String plannedStartTime) {
        // The six placeholders are bound in SQL order, not in the order of the method's
        // parameters. Slot 4 gets plannedStartTime, slot 5 gets plannedEndTime and slot 6 gets
        // status. Renaming or reordering the parameters must keep this mapping. Rows marked
        // APP_MODULE are left out, but rows whose processTypeId is NULL are kept.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND action_val == ? AND planned_start_time <= Datetime(?) AND planned_end_time >= Datetime(?) AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC", 6);

        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Any "==" or Datetime comparison against NULL is
        // never true, so a single null filter value returns an empty list.
        if (loginId == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, loginId); }
        _argIndex = 2;
        if(projectId == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, projectId); }
        _argIndex = 3;
        if(actionVal == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, actionVal); }
        _argIndex = 4;
        // The value must be in a format SQLite's Datetime() can parse. Otherwise Datetime() yields
        // NULL and no row matches.
        if(plannedStartTime == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, plannedStartTime); }
        _argIndex = 5;
        if(plannedEndTime == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, plannedEndTime); }

        // status is used as the LIKE pattern against instance_list_data, compared
        // case-insensitively. Callers must supply any % or _ wildcards themselves. Without them,
        // only an exact (case-insensitive) match is returned.
        _argIndex = 6;
        if(status == null) { query.bindNull(_argIndex); } else { query.bindString(_argIndex, status); }
        
        // Blocking queries are refused while a suspending transaction owns the database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // Column indexes are resolved once, before the loop. getColumnIndexOrThrow fails fast
            // if the table no longer has one of these columns.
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
            // The list is presized from the row count, which the cursor already knows.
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
                // Non-nullable numeric columns are read directly, so a NULL in the database
                // becomes 0 or 0.0.
                _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
                _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                // Nullable columns are checked with isNull first. This keeps null distinct from 0;
                // getDouble or getInt alone would turn NULL into 0.
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _item.travelTime = null;
                } else {
                    _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
                // Booleans are stored as integers. Any non-zero value, for example 1 or 2, reads
                // as true, and NULL reads as false here.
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
                // taskAddedOffline is a three-state Boolean. NULL stays null, 0 becomes false and
                // any other integer becomes true.
                if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
                }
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
                // This field goes through its setter rather than direct field assignment.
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
                // updatePending follows the same three-state mapping as taskAddedOffline.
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
            // The cursor is closed before the statement is returned to the pool. Both steps run
            // even if mapping a row throws.
            _cursor.close();
            query.release();
        }

    }

    /**
     * Emits the update_pending value for one instance. It emits null both when the row is missing
     * and when the column is NULL, so callers cannot tell the two apart.
     */
    @Override
    public LiveData<Integer> observeUpdatePending(final String instanceId) {
        final String _sql = "SELECT update_pending FROM instance WHERE instance_id == ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (instanceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, instanceId);
        }
        // The callable re-runs whenever the "instance" table is invalidated. The false argument
        // means each run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The same bound statement is reused on every re-run, so it is not released after
                // each query.
                final Cursor _cursor = DBUtil.query(getDatabase(InstanceDaoImpl.this), _statement, false, null);
                try {
                    final Integer _result;
                    // Only the first row is read; instance_id is expected to identify a single
                    // row.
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

            // The pooled statement is released only when the callable is garbage-collected,
            // because it must stay valid for every re-run while the LiveData is alive.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The update runs inside a transaction, so it is applied as a single unit. If the adapter
     * throws, setTransactionSuccessful is skipped and endTransaction rolls the change back.
     */
    @Override
    public void updateInstance2(TaskInstance task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter matches the row by the entity's primary key. If no row matches, nothing
            // changes and no error is raised here.
            updateAdapter.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns created_at for the first matching row. It returns null when no row exists or when
     * the stored value is NULL.
     */
    @Override
    public String getCreatedAt(String instanceId) {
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
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen on every path
            // out of the method.
            _cursor.close();
            _statement.release();
        }
    }

}
