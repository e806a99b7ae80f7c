package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  // Returns the first APP_MODULE instance of the given process and project that is neither
  // pending a DMU nor waiting to resume, or null if there is none.
  @Override
  public TaskInstance findAppModuleInstance(final String processId, final String projectId) {
    // COLLATE NOCASE binds only to the last comparison, so the 'resume' check ignores case while
    // 'dmuPending', 'APP_MODULE' and the two id matches stay case-sensitive. Rows whose action_val
    // is NULL also fail the != tests and are never returned.
    final String _sql = "SELECT * FROM instance where process_id == ? AND  project_id == ? AND processTypeID == 'APP_MODULE' AND action_val != 'dmuPending' AND action_val != 'resume' COLLATE NOCASE";
    // Acquired statements come from a shared pool and must be released exactly once; the finally
    // block below does that even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id binds SQL NULL, and "== NULL" is never true, so a null processId or projectId
    // always yields null rather than matching rows with a missing id.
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
    // Blocking reads are not allowed inside a suspending (coroutine) transaction, so this throws
    // there instead of risking a deadlock on the connection.
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the query uncancellable, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name and throws if absent, so a renamed or dropped column
      // fails here with IllegalArgumentException rather than mapping a wrong field silently.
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
      // The SQL filters on processTypeID while the cursor reads processTypeId; SQLite column names
      // match case-insensitively, so both refer to the same column.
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
      // Only the first row is read; when several instances match, which one comes back depends on
      // SQLite's row order, since the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        // getDouble returns 0.0 for a NULL column, so a missing actual duration cannot be told
        // apart from zero hours. The same holds for estimated_duration_in_hours.
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // travel_time and the other boxed fields check isNull first so a NULL column stays null
        // instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final boolean _tmpOfflineAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // Booleans are stored as integers; any nonzero value reads as true, so 2 or -1 count as
        // allowed. A NULL column reads as 0 and so as false.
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
        // synced is a primitive int, so a NULL column becomes 0 here.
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
        // taskAddedOffline is tri-state: NULL stays null, 0 is false, and anything else is true.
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
        // pageNavigationType is set through its setter rather than assigned directly, so whatever
        // that setter does with the string applies here, including to null.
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
        // updatePending follows the same tri-state rule as taskAddedOffline: NULL maps to null, 0
        // to false and, for example, 1 to true.
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
