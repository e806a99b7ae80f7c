package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePickTimeAndPickedFlag;

  @Override
  public TaskInstance findById(final String id) {
    // Only the first row is read. If several rows share the id, the rest are ignored.
    final String _sql = "SELECT * FROM instance where instance_id ==  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. "instance_id == NULL" is never true in SQLite, so a null id
    // always yields a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any explicit transaction. The cursor must be closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order in the table does not matter. A
      // missing column throws here, before any row is read.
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
      final TaskInstance _result;
      // No matching row gives null rather than an empty TaskInstance.
      if(_cursor.moveToFirst()) {
        _result = new TaskInstance();
        _result.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.processId = _cursor.getString(_cursorIndexOfProcessId);
        _result.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _result.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _result.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        // Read without a null check, so a NULL in this column comes back as 0.0, not as absent.
        _result.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _result.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // Nullable numeric columns are checked with isNull first, because getInt or getDouble on a
        // NULL cell returns 0 and the field could not tell NULL apart from zero.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _result.travelTime = null;
        } else {
          _result.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // Any nonzero stored value reads as true, for example 2 becomes true. NULL reads as 0 and
        // so becomes false.
        _result.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _result.cancelAllowed = _tmp_1 != 0;
        _result.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _result.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _result.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        // As with the actual duration, a NULL estimate reads as 0.0.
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
        // Read without a null check, so NULL becomes 0.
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
        // A three-state flag: NULL stays null, 0 becomes false and any other value becomes true.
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
        // Set through the setter rather than the field, so any logic in the setter also runs on
        // load.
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
        // The same three-state mapping as taskAddedOffline: null, false for 0, true for anything
        // else.
        _result.updatePending = _tmp_3 == null ? null : _tmp_3 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool even if mapping throws, so
      // both must stay in this finally block.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updatePickTimeAndPickedFlag(final String instanceId, final Integer picked,
      final String pickTime) {
    // Room throws here if this is called inside a suspending transaction, instead of blocking that
    // transaction's thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickTimeAndPickedFlag.acquire();
    // The indexes follow the placeholder order of the prepared statement: pick time first, then
    // the picked flag, then the instance id. Reordering these bindings would write values into the
    // wrong columns.
    int _argIndex = 1;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 2;
    // A null flag is stored as NULL, not 0. Readers treat NULL and 0 as different states.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 3;
    // A null id binds as NULL, which matches no row, so the update changes nothing.
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    // The update runs in its own transaction and is committed only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released only after the transaction ends, so another caller cannot
      // rebind it while it is still running.
      __preparedStmtOfUpdatePickTimeAndPickedFlag.release(_stmt);
    }
  }

  @Override
  public Integer countExpiredPicksExcluding(final String instanceId) {
    // Counts unsynced rows with picked = 1 whose pickTime lies after the current time: now minus
    // pickTime in epoch seconds must be negative. With now = 1000 and pickTime = 1600 the
    // difference is -600, so the row counts; with pickTime = 900 the difference is 100, so it does
    // not. If pickTime cannot be parsed, strftime yields NULL, the comparison is NULL and the row
    // is left out.
    final String _sql = "SELECT COUNT(*) FROM instance WHERE synced == 0 AND (picked is not null AND picked == 1 AND (pickTime is NOT null AND (strftime('%s','now') - strftime('%s',pickTime)) < 0)) " +
            " AND instance_id != ?";
    // The one placeholder is the instance id to leave out of the count. A null id makes
    // "instance_id != NULL" evaluate to NULL, so no row matches and the count is 0.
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
      final Integer _result;
      // COUNT(*) always returns exactly one non-null row, so the result here is the count itself,
      // 0 when nothing matches.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

}
