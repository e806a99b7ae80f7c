package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class InstanceDaoImpl implements InstanceDao {

    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<TaskInstance> instanceUpdateAdapter;

    // Bind order follows the placeholders: range end, range start, then the search pattern.
    @Override
    public List<TaskInstance> findTopLevelInstancesInRange(String loginId, String projectId, String searchPattern,
                                                           String rangeStart, String rangeEnd) {
        // Top level means no parent or an empty parent id; both forms must be tested because
        // either may be stored. The processTypeId test also needs its IS NULL branch, since "NULL
        // != 'APP_MODULE'" is not true and would drop rows with no type. Rows with a null
        // action_val are likewise dropped by the "!= 'cancel'" test.
        String sql = "SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND  ( " +
                "processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( " +
                "parent_instance_id IS NULL OR  parent_instance_id ==  '' ) AND action_val != " +
                "'cancel' AND  planned_start_time <= Datetime(?) AND planned_end_time >= " +
                "Datetime(?)" + " AND instance_list_data LIKE ? COLLATE NOCASE " +
                "ORDER BY planned_start_time ASC";
        // The argument count must match the five placeholders; adding or removing a "?" needs this
        // number changed too.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 5);
        int _argIndex = 1;
        // A null id binds SQL NULL, and "login_id == NULL" is never true, so a null login or
        // project returns an empty list rather than all rows.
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
        // Placeholder 3 sits in "planned_start_time <= Datetime(?)", so it takes the range end; a
        // task is kept when it starts before the window closes.
        if (rangeEnd == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rangeEnd);
        }
        _argIndex = 4;
        // Placeholder 4 sits in "planned_end_time >= Datetime(?)", so it takes the range start;
        // with the line above this keeps every task that overlaps the window, not only those
        // wholly inside it. Swapping the two binds keeps only tasks that span the whole window.
        if (rangeStart == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rangeStart);
        }
        _argIndex = 5;
        // The pattern goes to LIKE unchanged, so the caller must add its own wildcards; for
        // example "%pump%" matches any list data containing "pump" in any letter case because of
        // COLLATE NOCASE. Binding null makes LIKE yield NULL, so no row comes back.
        if (searchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchPattern);
        }
        // Throws if called from a suspending transaction, where a blocking query could run on the
        // wrong connection.
        database.assertNotSuspendingTransaction();
        // Runs on the calling thread; the false flag means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Every listed column must exist in the table or this throws; a schema change that
            // renames or drops one breaks the whole query, not one field.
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
            // getCount is only a capacity hint; the list is empty, not null, when nothing matches.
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
                _item.actualStartTimeString = _tmpActualStartTimeString;
                final String _tmpActualEndTimeString;
                _tmpActualEndTimeString = _cursor.getString(_cursorIndexOfActualEndTimeString);
                _item.actualEndTimeString = _tmpActualEndTimeString;
                final double _tmpActualDuration;
                // Non-null numeric columns use getDouble or getInt directly, so a NULL there reads
                // as 0 rather than failing.
                _tmpActualDuration = _cursor.getDouble(_cursorIndexOfActualDuration);
                _item.actualDuration = _tmpActualDuration;
                final String _tmpAssignedToUserId;
                _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
                _item.assignedToUserId = _tmpAssignedToUserId;
                final Double _tmpTravelTime;
                // Nullable numbers check isNull first so a missing value stays null instead of
                // becoming 0.
                if (_cursor.isNull(_cursorIndexOfTravelTime)) {
                    _tmpTravelTime = null;
                } else {
                    _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
                }
                _item.travelTime = _tmpTravelTime;
                final boolean _tmpIsOfflineAllowed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOfflineAllowed);
                // Booleans are stored as integers; any value other than 0 counts as true.
                _tmpIsOfflineAllowed = _tmp != 0;
                _item.isOfflineAllowed = _tmpIsOfflineAllowed;
                final boolean _tmpIsCancelAllowed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCancelAllowed);
                _tmpIsCancelAllowed = _tmp_1 != 0;
                _item.isCancelAllowed = _tmpIsCancelAllowed;
                final String _tmpWorkFlowInputVar;
                _tmpWorkFlowInputVar = _cursor.getString(_cursorIndexOfWorkFlowInputVar);
                _item.workFlowInputVar = _tmpWorkFlowInputVar;
                final String _tmpPlannedStartTime;
                _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
                _item.plannedStartTime = _tmpPlannedStartTime;
                final String _tmpPlannedEndTime;
                _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
                _item.plannedEndTime = _tmpPlannedEndTime;
                final double _tmpEstimatedDuration;
                _tmpEstimatedDuration = _cursor.getDouble(_cursorIndexOfEstimatedDuration);
                _item.estimatedDuration = _tmpEstimatedDuration;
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
                _item.actionVal = _tmpActionVal;
                final int _tmpSynced;
                _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
                _item.synced = _tmpSynced;
                final Integer _tmpIsSlaMonitorEnabled;
                if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
                    _tmpIsSlaMonitorEnabled = null;
                } else {
                    _tmpIsSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
                }
                _item.isSlaMonitorEnabled = _tmpIsSlaMonitorEnabled;
                final String _tmpSlaLogs;
                _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
                _item.slaLogs = _tmpSlaLogs;
                final Integer _tmpIsSlaPaused;
                if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
                    _tmpIsSlaPaused = null;
                } else {
                    _tmpIsSlaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
                }
                _item.isSlaPaused = _tmpIsSlaPaused;
                final Double _tmpTimeLeftToCompleteTask;
                if (_cursor.isNull(_cursorIndexOfTimeLeftToCompleteTask)) {
                    _tmpTimeLeftToCompleteTask = null;
                } else {
                    _tmpTimeLeftToCompleteTask = _cursor.getDouble(_cursorIndexOfTimeLeftToCompleteTask);
                }
                _item.timeLeftToCompleteTask = _tmpTimeLeftToCompleteTask;
                final String _tmpInstanceListHeader;
                _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
                _item.instanceListHeader = _tmpInstanceListHeader;
                final Boolean _tmpIsTaskAdded;
                final Integer _tmp_2;
                // This flag is three-valued: NULL stays null, 0 is false and any other number is
                // true.
                if (_cursor.isNull(_cursorIndexOfIsTaskAdded)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsTaskAdded);
                }
                if (_tmp_2 == null) {
                    _tmpIsTaskAdded = null;
                } else {
                    _tmpIsTaskAdded = _tmp_2 != 0;
                }
                _item.isTaskAdded = _tmpIsTaskAdded;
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
                _item.isDmuEnabled = _tmpIsDmuEnabled;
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
                _item.isPicked = _tmpIsPicked;
                final String _tmpPageNavigationType;
                _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
                // This field is set through its setter, so any logic in the setter runs for every
                // row read.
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
                // Same three-valued rule as the offline flag: NULL stays null rather than false.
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
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
