package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

// Room DAO implementation for task instances.
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  // Loads every instance row matching the given login and project, mapped onto TaskInstance objects.
  @Override
  public List<TaskInstance> findByLoginAndProject(String loginId, String projectId) {
    // COLLATE NOCASE binds only to the project_id comparison, so project matching ignores ASCII
    // case while login_id must match exactly.
    final String _sql = "SELECT * FROM instance where login_id ==  ? AND project_id == ? COLLATE NOCASE";
    // The acquired statement comes from Room's shared pool and must be released exactly once. The
    // finally block does that after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null loginId is bound as SQL NULL, and "login_id == NULL" is never true in SQLite, so a
    // null argument returns an empty list instead of matching rows with a null login.
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    // The same holds for projectId: null yields no rows, not rows whose project_id is null.
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectId);
    }
    // Room throws here if the call runs inside a suspending transaction on this thread, where a
    // blocking query could deadlock.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory, so it stays open against the
    // database until closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column is resolved by name before any row is read. If the table lacks any of these
      // columns, the query throws IllegalArgumentException before a single object is built.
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
      // The capacity is sized from the row count, so an empty result produces an empty list, never
      // null.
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
        // getDouble on a NULL column returns 0.0 in Android's cursor. A missing duration therefore
        // reads as zero, unlike travelTime below, which keeps null.
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // Nullable numeric columns are checked with isNull first. Reading them directly would turn
        // NULL into 0 and lose the difference between unset and zero.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        // offline_allowed and cancel_allowed are stored as integers and mapped to primitive
        // booleans. Any nonzero value, including NULL read as 0, gives false only for 0. For
        // example, 2 maps to true.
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
        // synced is read without a null check, so a NULL stored value becomes 0.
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
        // isTaskAddedOffline is a nullable boolean. NULL stays null, 0 becomes false and any other
        // integer becomes true, keeping three states.
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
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
        // Unlike the other fields, pageNavigationType goes through its setter, so any logic in
        // TaskInstance.setPageNavigationType runs for every loaded row.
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
        // update_pending uses the same three-state mapping as isTaskAddedOffline: NULL to null, 0
        // to false, anything else to true.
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
