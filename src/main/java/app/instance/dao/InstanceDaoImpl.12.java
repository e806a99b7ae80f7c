package app.instance.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * This is the Room data access implementation for the instance table. Queries are built per call
 * from pooled RoomSQLiteQuery objects, and updates reuse shared prepared statements that must be
 * acquired and released in pairs.
 */
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<TaskInstance> __insertionAdapterOfTaskInstance;
  public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionOrUpdateAdapterOfTaskInstance;
  /**
   * These shared statements are reused across calls. Each acquire must be matched by a release
   * after the statement runs, or the pool will not hand the statement out again correctly.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncRecverByRequest;
  public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncRecver;

  @Override
  public List<TaskInstance> findByUpdatePending(java.lang.String loginId,
      java.lang.String projectId, boolean updatePending) {
    // SQLite binds COLLATE NOCASE only to the operand right before it, so it applies to the
    // update_pending comparison alone. login_id and project_id are compared with the default
    // case-sensitive collation. A NULL bound for either id matches no row, because "== NULL" is
    // never true.
    final String _sql = "SELECT * FROM instance WHERE login_id ==  ? AND project_id == ? AND update_pending == ? COLLATE NOCASE";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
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
    // update_pending is stored as an integer, so the boolean is bound as 1 for true and 0 for
    // false.
    final int _tmp = updatePending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Blocking reads are refused while a suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled statement are both released in the finally block, even when column
    // lookup throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent from the result. Renaming any column in the
      // table therefore fails here at run time, not at compile time.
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
      // The list is pre-sized to the row count. An empty result returns an empty list, never null.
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
        final String _tmpActualStartTime;
        _tmpActualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item.actualStartTime = _tmpActualStartTime;
        final String _tmpActualEndTime;
        _tmpActualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        _item.actualEndTime = _tmpActualEndTime;
        final double _tmpActualDurationInHours;
        // A primitive double cannot hold NULL, so a NULL value here reads as whatever getDouble
        // returns for a null cell. By contrast, travel_time below keeps NULL as null.
        _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.actualDurationInHours = _tmpActualDurationInHours;
        final String _tmpAssignedToUserId;
        _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        _item.assignedToUserId = _tmpAssignedToUserId;
        // Nullable numeric columns are checked with isNull first. Otherwise getDouble or getInt
        // would turn NULL into a number and the absent state would be lost.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item.travelTime = null;
        } else {
          final Double _tmpTravelTime;
          _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
          _item.travelTime = _tmpTravelTime;
        }
        final boolean _tmpOfflineAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // Any non-zero value reads as true. For example, a stored 2 gives true, not an error.
        _tmpOfflineAllowed = _tmp_1 != 0;
        _item.offlineAllowed = _tmpOfflineAllowed;
        final boolean _tmpCancelAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _tmpCancelAllowed = _tmp_2 != 0;
        _item.cancelAllowed = _tmpCancelAllowed;
        final String _tmpWorkflowInputVar;
        _tmpWorkflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item.workflowInputVar = _tmpWorkflowInputVar;
        final String _tmpPlannedStartTime;
        _tmpPlannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item.plannedStartTime = _tmpPlannedStartTime;
        final String _tmpPlannedEndTime;
        _tmpPlannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item.plannedEndTime = _tmpPlannedEndTime;
        final double _tmpEstimatedDurationInHours;
        _tmpEstimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item.estimatedDurationInHours = _tmpEstimatedDurationInHours;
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
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.action = _tmpAction;
        final int _tmpSynced;
        // synced is read as a raw int. The count queries compare it against the caller's
        // syncedValue, so the stored code must match what callers pass.
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmpSynced;
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _item.slaMonitorEnabled = null;
        } else {
          final Integer _tmpSlaMonitorEnabled;
          _tmpSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
          _item.slaMonitorEnabled = _tmpSlaMonitorEnabled;
        }
        final String _tmpSlaLogs;
        _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        _item.slaLogs = _tmpSlaLogs;
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _item.slaPaused = null;
        } else {
          final Integer _tmpSlaPaused;
          _tmpSlaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
          _item.slaPaused = _tmpSlaPaused;
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item.slaTimeInHours = null;
        } else {
          final Double _tmpSlaTimeInHours;
          _tmpSlaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
          _item.slaTimeInHours = _tmpSlaTimeInHours;
        }
        final String _tmpInstanceListHeader;
        _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        _item.instanceListHeader = _tmpInstanceListHeader;
        final Boolean _tmpTaskAddedOffline;
        final Integer _tmp_3;
        // The value is kept tri-state. NULL stays null, 0 becomes false, and any other value
        // becomes true.
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        if (_tmp_3 == null) {
          _tmpTaskAddedOffline = null;
        } else {
          _tmpTaskAddedOffline = _tmp_3 != 0;
        }
        _item.taskAddedOffline = _tmpTaskAddedOffline;
        final String _tmpTempTaskId;
        _tmpTempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item.tempTaskId = _tmpTempTaskId;
        final String _tmpProcessTypeId;
        _tmpProcessTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item.processTypeId = _tmpProcessTypeId;
        final String _tmpParentInstanceId;
        _tmpParentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        _item.parentInstanceId = _tmpParentInstanceId;
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _item.dmuEnabled = null;
        } else {
          final Integer _tmpDmuEnabled;
          _tmpDmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
          _item.dmuEnabled = _tmpDmuEnabled;
        }
        final String _tmpDmuProcessId;
        _tmpDmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item.dmuProcessId = _tmpDmuProcessId;
        final String _tmpRequestId;
        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        _item.requestId = _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item.useBufferedSync = null;
        } else {
          final Integer _tmpUseBufferedSync;
          _tmpUseBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
          _item.useBufferedSync = _tmpUseBufferedSync;
        }
        final String _tmpPickTime;
        _tmpPickTime = _cursor.getString(_cursorIndexOfPickTime);
        _item.pickTime = _tmpPickTime;
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item.picked = null;
        } else {
          final Integer _tmpPicked;
          _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
          _item.picked = _tmpPicked;
        }
        final String _tmpPageNavigationType;
        _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
        // This is the only field assigned through a setter. Any logic in setPageNavigationType
        // runs for every loaded row.
        _item.setPageNavigationType(_tmpPageNavigationType);
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item.taskStatus = null;
        } else {
          final Integer _tmpTaskStatus;
          _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
          _item.taskStatus = _tmpTaskStatus;
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item.mediaStatus = null;
        } else {
          final Integer _tmpMediaStatus;
          _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
          _item.mediaStatus = _tmpMediaStatus;
        }
        final String _tmpMediaUpdatedTime;
        _tmpMediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        _item.mediaUpdatedTime = _tmpMediaUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item.referenceDataVersion = null;
        } else {
          final Integer _tmpReferenceDataVersion;
          _tmpReferenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
          _item.referenceDataVersion = _tmpReferenceDataVersion;
        }
        final Boolean _tmpUpdatePending;
        final Integer _tmp_4;
        // The same tri-state mapping applies to update_pending. A row with NULL here can never
        // match the filter above, because it only compares against 1 or 0.
        if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUpdatePending);
        }
        if (_tmp_4 == null) {
          _tmpUpdatePending = null;
        } else {
          _tmpUpdatePending = _tmp_4 != 0;
        }
        _item.updatePending = _tmpUpdatePending;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> observeUnsyncedCountOrdered(java.lang.String loginId, int syncedValue,
      java.lang.String excludeAction) {
    // COLLATE NOCASE binds only to the action_val comparison, so excludeAction is matched without
    // regard to case while login_id is matched exactly. Rows whose action_val is NULL are never
    // counted, since "!= ?" with NULL is not true. The ORDER BY has no effect on the single
    // aggregate row.
    final String _sql = "SELECT COUNT(*) FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    final int _argCount = 3;
    // The statement is acquired once per LiveData and never released on this method's own path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (excludeAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludeAction);
    }
    // Every write to the instance table re-runs the query and pushes a new count. The statement is
    // bound once here and reused for every run, so it must not be released until the LiveData
    // callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one non-null row, so the null branches only guard
          // against an empty cursor.
          if (_cursor.moveToFirst()) {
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
          _cursor.close();
        }
      }

      // This is the only place the shared query statement is returned to the pool. Releasing it
      // inside call() would break the next invalidation re-run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> observeCountBySyncAndAction(int syncedValue, java.lang.String action) {
    // Only the action_val comparison is case-insensitive. Passing a null action binds NULL, which
    // matches nothing, so the count is then 0.
    final String _sql = "SELECT COUNT(*) FROM instance WHERE synced == ? AND action_val == ? COLLATE NOCASE";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncedValue);
    _argIndex = 2;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    // This is the same reuse pattern as observeUnsyncedCountOrdered. The query runs off the
    // caller's thread whenever the instance table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
          _cursor.close();
        }
      }

      // The statement's lifetime is tied to the callable, so it is released only when the LiveData
      // is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updatePickedSyncRecver(java.lang.String instanceId, java.lang.Integer pickedValue,
      int syncedValue, java.lang.String recver, java.lang.String loginId) {
    // Blocking writes are refused while a suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    // Values are bound in the order of the placeholders in the prepared SQL, not in method
    // parameter order. picked, synced, login id, instance id and recver occupy slots 1 to 5.
    // Changing the SQL without changing these indices silently shifts the values.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncRecver.acquire();
    int _argIndex = 1;
    // A null pickedValue is stored as SQL NULL rather than 0.
    if (pickedValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pickedValue);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 4;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    _argIndex = 5;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    // The single update runs in its own transaction so that observers of the table are notified
    // once it commits.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction must run before the statement is released. The statement returns to the
      // shared pool even when the update throws.
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncRecver.release(_stmt);
    }
  }

  @Override
  public void updatePickedSyncRecverByRequest(java.lang.String instanceId,
      java.lang.Integer pickedValue, int syncedValue, java.lang.String recver,
      java.lang.String loginId, java.lang.String requestId) {
    // The same thread rule applies as in updatePickedSyncRecver.
    __db.assertNotSuspendingTransaction();
    // The slot order is the same as updatePickedSyncRecver, with requestId added as slot 6. Keep
    // the two methods aligned if the SQL changes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncRecverByRequest.acquire();
    int _argIndex = 1;
    if (pickedValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pickedValue);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, syncedValue);
    _argIndex = 3;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 4;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    _argIndex = 5;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    _argIndex = 6;
    // A null requestId binds NULL, which cannot satisfy an equality test in the WHERE clause.
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Releasing happens after the transaction ends and on every path, so the shared statement is
      // never leaked or reused while in use.
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncRecverByRequest.release(_stmt);
    }
  }
}
