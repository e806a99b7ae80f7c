package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class InstanceDaoImpl implements InstanceDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TaskInstance> __insertionAdapterOfTaskInstance;
    public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionAdapterOfTaskInstance;
    public final SharedSQLiteStatement __preparedStmtOfUpdateActionAndSync;
    public final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

    /**
     * This static accessor exposes the DAO's database, so code outside this class can reach the
     * same RoomDatabase without holding its own reference.
     */
    public static RoomDatabase getDatabase(InstanceDaoImpl dao) {
        return dao.__db;
    }

    @Override
    public List<TaskInstance> findChildInstances(final String parentInstanceId) {
        // In SQL, "parent_instance_id == NULL" is never true, so a null parentInstanceId binds
        // NULL and the query returns an empty list rather than root instances. Rows whose
        // action_val is 'dmuPending' are always left out, so pending children never show here.
        final String _sql = "SELECT * FROM instance WHERE parent_instance_id == ?  AND action_val != 'dmuPending'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (parentInstanceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentInstanceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<TaskInstance> _result;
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
            // The list is sized from the cursor's row count up front. An empty result gives an
            // empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskInstance _item;
                _item = new TaskInstance();
                _item.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.processId = _cursor.getString(_cursorIndexOfProcessId);
                _item.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
                _item.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
                _item.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
                // actual_duration_in_hours is read without a null check, so a NULL in this column
                // comes back as 0.0 and cannot be told apart from a stored zero.
                _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
                _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                // travel_time is nullable and mapped to a boxed Double. Calling getDouble on a
                // NULL column returns 0.0, so without the isNull check a missing value would read
                // as zero.
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _item.travelTime = null;
                } else {
                    _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                // Booleans are stored as integers, and any nonzero value reads as true. A NULL
                // here reads as false because getInt returns 0.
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
                // synced is a primitive int, so a NULL column becomes 0 rather than null.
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
                // isTaskAddedOffline is a nullable Boolean. It is read in two steps, first as an
                // Integer and then as a Boolean, so that NULL stays null. For example, 0 gives
                // false, 1 or 2 gives true, and NULL gives null.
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
                // This column goes through the setter instead of a direct field write, so any
                // logic in setPageNavigationType runs for each row loaded.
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
                // update_pending gets the same two-step nullable mapping as isTaskAddedOffline.
                // NULL stays null, and any nonzero value gives true.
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
            // The cursor is closed and the pooled query released in finally, so a missing column
            // throwing from getColumnIndexOrThrow does not leak either of them.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * The shared statement's placeholders are bound in the order action, synced, updated, created,
     * and then instanceId last for the WHERE clause. The order of the parameters here does not
     * match the order of the placeholders, so when reordering, keep each argIndex matched to the
     * SQL.
     */
    @Override
    public void updateActionAndSync(final String instanceId, final String action,
            final int synced, final String updated, final String created) {
        // This throws if called from inside a suspending transaction. Otherwise it runs on the
        // caller's thread as a blocking write.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActionAndSync.acquire();
        int _argIndex = 1;
        if (action == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, action);
        }
        _argIndex = 2;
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
        // A null instanceId binds NULL, and that compares unequal to every row, so the update then
        // changes nothing.
        if (instanceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, instanceId);
        }
        // The write runs in its own transaction. If it is called inside an outer transaction, it
        // nests, and it only commits when the outer one does.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The transaction is ended and the shared statement handed back even if the update
            // throws. If the statement is not released, later acquire calls cannot reuse it.
            __db.endTransaction();
            __preparedStmtOfUpdateActionAndSync.release(_stmt);
        }
    }

    /**
     * The placeholders are bound as status, time, and then instanceId for the WHERE clause. A null
     * status is stored as SQL NULL, not as zero.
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
            // status is unboxed and bound as a long. Integer fits with no loss.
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
        // As in updateActionAndSync, this runs in a single transaction. The statement is released
        // in finally, so a failed write still returns it to its shared holder.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMediaStatus.release(_stmt);
        }
    }

}
