package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for the instance table. Every method runs synchronously on the calling thread and
 * checks that it is not inside a suspending transaction first.
 */
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;


  public final SharedSQLiteStatement __preparedStmtOfUpdatePicked;


  @Override
  public TaskInstance findByTempTaskId(String tempTaskId) {
    final String _sql = "SELECT * FROM instance where tempTaskId ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tempTaskId binds SQL NULL, and "== NULL" is never true in SQLite, so a null argument
    // always yields a null result.
    if(tempTaskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempTaskId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs without cancellation support and without copying the cursor, so the cursor
    // must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading. If the table lacks any of
      // these columns, the call throws instead of returning a partial object.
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
      // Only the first matching row is mapped. If several rows share a tempTaskId, which one is
      // returned depends on SQLite row order.
      if(_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        // Fields read straight with getDouble or getInt have no null check, so a NULL in the table
        // becomes 0 or 0.0. The fields read after an isNull check keep NULL as null.
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        // Booleans are stored as integers. Any nonzero value reads as true, so 2 reads the same as
        // 1.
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
        // taskAddedOffline is three-valued: NULL maps to null, 0 to false, and any other value to
        // true.
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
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
        // This value goes through the setter rather than a direct field write, so any logic in
        // setPageNavigationType also runs while rows are loaded.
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
        // updatePending uses the same three-valued mapping as taskAddedOffline.
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        // A null result means no row matched. Callers must handle null rather than expect an empty
        // object.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room's shared pool.
      // Releasing it lets the pool reuse the object, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updatePicked(String tempTaskId, Integer picked) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is compiled once and reused across calls. Each acquire must be paired
    // with the release in the finally block, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePicked.acquire();
    // Placeholder 1 is picked and placeholder 2 is tempTaskId. This binding order must match the
    // order of placeholders in the shared statement's SQL.
    int _argIndex = 1;
    // A null picked stores SQL NULL. findByTempTaskId then reads that back as a null picked.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    // A null tempTaskId binds NULL, which matches no row, so the update changes nothing.
    if (tempTaskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempTaskId);
    }
    // The update runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePicked.release(_stmt);
    }
  }

  @Override
  public int countSynced(String loginId, int synced, int count) {
    // COUNT(*) always produces exactly one row, so the LIMIT bound by count only limits that
    // single row. With count 0 no row comes back and the method returns 0. Any positive count
    // leaves the row, and the full match count is returned rather than being capped at count.
    final String _sql = "SELECT COUNT(*) FROM instance where login_id == ? AND synced == ? LIMIT ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null loginId binds SQL NULL, and "login_id == NULL" matches no row, so the count is 0.
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    // Only rows whose synced column equals this exact integer are counted.
    _statement.bindLong(_argIndex, synced);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // This fallback is reached only when the LIMIT removes the single aggregate row, as in the
      // count 0 case above.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
