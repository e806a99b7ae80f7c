package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated Room data-access code for the instance table. Every read maps rows to TaskInstance by
 * column name, so renaming a column needs a matching change here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionAdapterOfTaskInstance;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  @Override
  public List<TaskInstance> findUnsyncedByLogin(final String loginId, final int synced,
      final String defaultSyncVal) {
    // COLLATE NOCASE binds only to the action_val comparison, so action_val is compared
    // case-insensitively while login_id stays case-sensitive. A row whose action_val is NULL never
    // passes the != test and is never returned. updated_at is compared as stored, so ordering is
    // chronological only if the stored text sorts that way.
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    // The pooled statement has exactly three parameter slots, which must match the three
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null loginId is bound as SQL NULL. Because "login_id == NULL" is never true, a null
    // loginId always yields an empty list, not every login's rows.
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    // SQLite parameter indices are 1-based, following the placeholder order in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, synced);
    _argIndex = 3;
    // As with loginId, a null defaultSyncVal makes "action_val != NULL" never true, so the result
    // is empty.
    if (defaultSyncVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, defaultSyncVal);
    }
    // Throws if called inside a suspending (coroutine) transaction, where a blocking query on this
    // thread is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the result, so
      // schema drift fails here before any row is read.
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "process_id");
      final int _cursorIndexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_list_data");
      final int _cursorIndexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_start_time");
      final int _cursorIndexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_end_time");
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
      // The count only sizes the list up front. An empty result still returns an empty list, never
      // null.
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
        // actualDurationInHours is a primitive, so a NULL in the column is read as 0.0 and cannot
        // be told apart from a real zero.
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationHrs);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // Wrapper-typed fields check isNull first, so NULL stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        // Stored as an integer, where any non-zero value means true. A NULL here reads as 0 and
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _item.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item.cancelAllowed = _tmp_1 != 0;
        _item.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        // Like actualDurationInHours, NULL here becomes 0.0.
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
        // synced is a primitive int, so a NULL value reads as 0.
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
        // This is a three-state flag. NULL stays null, 0 becomes false, and any other integer
        // becomes true, so callers must handle null.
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
        // Assigned through the setter rather than the field, so any logic inside that setter runs
        // for every loaded row.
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
        // Same three-state mapping as taskAddedOffline: NULL becomes null, 0 becomes false, and
        // non-zero becomes true.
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
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the row matching the instance's primary key inside its own transaction. If no row
  // matches, nothing is deleted and no error is raised by this code.
  @Override
  public void deleteInstance(final TaskInstance instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      __deletionAdapterOfTaskInstance.handle(instance);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when it was marked successful. Without this
      // call the database would stay locked in an open transaction.
      __db.endTransaction();
    }
  }
}
