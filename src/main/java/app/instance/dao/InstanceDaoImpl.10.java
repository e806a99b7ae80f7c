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

// Room-backed implementation of InstanceDao.
// Holds the paged query for top-level task instances and the single-statement update of an instance.
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUpdatedAt;

  @Override
  public List<TaskInstance> findTopLevelPaged(String loginId, String projectId, String search,
      int limit, int offset) {
    // The search argument is matched with LIKE, so callers must supply their own wildcards (for
    // example "%pump%"); a bare term matches only whole values. COLLATE NOCASE folds only ASCII
    // letters. A null search makes LIKE yield NULL, so no row is returned.
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND  project_id == ? AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  ( parent_instance_id IS NULL OR  parent_instance_id ==  '' )  AND action_val != 'cancel' AND  instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT ? OFFSET ?";
    // The argument count 5 must match the number of ? placeholders, and the binding order below
    // must follow their order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null loginId or projectId binds NULL, and "== NULL" never matches in SQL, so such a call
    // always returns an empty list.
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
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // A negative limit means no upper bound in SQLite, so callers should pass a positive page
    // size.
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    // Throws if called inside a suspending (coroutine) transaction, where this blocking query
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name rather than position, so the list stays correct if the
      // column order of SELECT * changes; a missing column throws instead of reading the wrong
      // data.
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
      // getCount only sizes the list; an empty result yields an empty list, never null.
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
        // actualDurationInHours and estimatedDurationInHours use primitive reads, so a NULL column
        // becomes 0.0, unlike travelTime, which stays null.
        _item.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          _item.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        // offlineAllowed and cancelAllowed are stored as integers; any nonzero value is true and a
        // NULL reads as false.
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
        _item.actionVal = _cursor.getString(_cursorIndexOfActionVal);
        // synced is read as a primitive int, so NULL becomes 0.
        _item.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
          _item.isSlaMonitorEnabled = null;
        } else {
          _item.isSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
        }
        _item.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
          _item.isSlaPaused = null;
        } else {
          _item.isSlaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          _item.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        // isTaskAddedOffline is three-state: NULL stays null instead of being folded into false.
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
        _item.isTaskAddedOffline = _tmp_3;
        _item.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
          _item.isDmuEnabled = null;
        } else {
          _item.isDmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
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
        // pageNavigationType goes through its setter, so any logic in that setter runs for every
        // loaded row.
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
        // updatePending keeps the same null-versus-false distinction as isTaskAddedOffline.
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
  public void updateUpdatedAt(String instanceId, String updatedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdatedAt.acquire();
    int _argIndex = 1;
    if (updatedAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updatedAt);
    }
    _argIndex = 2;
    // A null instanceId binds NULL, which matches no row, so the update changes nothing.
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    // The statement runs in its own transaction so the write commits atomically; if called inside
    // an outer transaction it joins that one instead.
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so an unknown id fails silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction so that it can be reused by the next
      // call even when the update throws.
      __preparedStmtOfUpdateUpdatedAt.release(_stmt);
    }
  }
}
