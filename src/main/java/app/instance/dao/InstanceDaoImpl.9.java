package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// Room-backed data access class for task instances.
@SuppressWarnings({"unchecked", "deprecation"})
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByLoginId;

  @Override
  public List<TaskInstance> findSyncPending() {
    // A row is returned only while synced is 0 and it is either unpicked (picked NULL or 0) with
    // no pickTime or a pickTime already in the past, or picked (picked 1) with no pickTime or a
    // pickTime at least one second in the past. Both branches compare against SQLite's 'now',
    // which is UTC, so a pickTime stored without a zone is read as UTC. A pickTime that SQLite's
    // date functions cannot parse makes the comparison NULL, which leaves the row out. Rows with
    // picked set to any value other than 0 or 1 are never returned.
    final String _sql = "SELECT * FROM instance WHERE synced == 0 AND (((picked is null OR picked == 0) AND (pickTime is null OR datetime(pickTime) < datetime('now'))) OR  (picked is not null AND picked == 1 AND (pickTime is null OR (strftime('%s','now') - strftime('%s',pickTime)) > 0)))  ORDER BY updated_at ASC";
    // The query has no bind arguments, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of failing on each row.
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
      // The list is presized to the row count, and an empty result gives an empty list, not null.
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
        // Primitive fields are read without a NULL check, so a NULL in these columns arrives as
        // the cursor's default value.
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // Boxed fields keep NULL as null, so callers can tell a missing value from 0.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // Any nonzero stored value reads as true, not only 1.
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
        // taskAddedOffline has three states: NULL stays null, and otherwise nonzero means true.
        final Integer _tmp_2;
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
        // Unlike the other columns, this one is set through the setter, so any logic in
        // setPageNavigationType runs for each loaded row.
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
        // updatePending uses the same three-state mapping as taskAddedOffline.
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
      _statement.release();
    }
  }

  @Override
  public void deleteAllInstances() {
    // Like the query above, this blocking write must not be called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The compiled statement is shared and must be released exactly once. The finally block below
    // guarantees that.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The delete runs in its own transaction, so a failure rolls it back, and Room's change
    // tracking is notified when it commits.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. Otherwise it rolls
      // back.
      __db.endTransaction();
      // The shared statement is released after the transaction ends, so it can be reused by the
      // next caller.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateActionRequestAndPicked(String instanceId, String action, String requestId,
      Integer picked) {
    __db.assertNotSuspendingTransaction();
    // The parameters are bound by position, 1 through 4: action, requestId, picked, then
    // instanceId. The order must match the placeholders in the statement this shared object
    // compiles.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLoginId.acquire();
    int _argIndex = 1;
    // Each null argument is bound as SQL NULL rather than skipped, so every slot always holds a
    // value from this call and never a leftover from an earlier use of the shared statement.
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
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // picked is widened to a long for binding, so any Integer value fits.
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 4;
    // A null instanceId binds NULL to the fourth slot.
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    // As in deleteAllInstances, the write is wrapped in a transaction, and the statement is
    // released only after the transaction ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLoginId.release(_stmt);
    }
  }
}
