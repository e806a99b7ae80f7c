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

// Room DAO implementation for the "instance" table.
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TaskInstance> __insertionAdapterOfTaskInstance;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __deletionAdapterOfTaskInstance;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfClearSyncedByLogin;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByLogin;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePinState;

  public final SharedSQLiteStatement __preparedStmtOfMarkPendingByRequestInput;

  public final SharedSQLiteStatement __preparedStmtOfSetMediaStatusAndTime;

  public final SharedSQLiteStatement __preparedStmtOfSetNavStackFailedAndSyncByRequest;

  public final SharedSQLiteStatement __preparedStmtOfSetNavStackFailedAndSync;

  public final SharedSQLiteStatement __preparedStmtOfSetSlaTimeInHours;

  public final SharedSQLiteStatement __preparedStmtOfSetReferenceVersion;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatus;

  public final SharedSQLiteStatement __preparedStmtOfClearSyncedByLoginAndRequest;

  public final SharedSQLiteStatement __preparedStmtOfUpdateInstanceListData;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSync;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePickedSyncByRequest;

  @Override
  public LiveData<List<TaskInstance>> observeUnsyncedByLogin(String loginId, int delMarker,
      String markerVal) {
    // COLLATE NOCASE binds only to the action_val comparison, so rows whose action_val equals
    // markerVal in any letter case are left out, while login_id and synced still match exactly.
    // Ordering by updated_at ascending hands callers the oldest unsynced rows first.
    final String _sql = "SELECT * FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE ORDER BY updated_at ASC";
    // The statement holds three parameters, and the bind indexes below must follow the order of
    // the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null loginId binds SQL NULL, and login_id == NULL is never true in SQLite, so a null login
    // observes an always-empty list rather than every login's rows.
    if (loginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, delMarker);
    _argIndex = 3;
    // A null markerVal makes action_val != NULL unknown for every row, so the list stays empty
    // whatever the other two arguments are.
    if (markerVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, markerVal);
    }
    // The LiveData re-runs the callable each time the instance table is invalidated, so every
    // insert, update or delete on that table pushes a fresh list to observers. The false flag
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"instance"}, false, new Callable<List<TaskInstance>>() {
      @Override
      public List<TaskInstance> call() throws Exception {
        // The same bound statement is reused on every re-run, which is why it is released only in
        // finalize and not after each query.
        final Cursor _cursor = DBUtil.query(InstanceDaoImpl.getDatabase(InstanceDaoImpl.this), _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, not per row. A renamed or missing
          // column throws here before any row is read.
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
          // Sizing the list to the cursor count avoids regrowth. An empty result gives an empty
          // list, never null.
          final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            // A primitive double maps a NULL column to 0.0, so a missing duration cannot be told
            // apart from a real zero.
            final double _tmpActualDurationInHours;
            _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
            _item.actualDurationInHours = _tmpActualDurationInHours;
            final String _tmpAssignedToUserId;
            _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
            _item.assignedToUserId = _tmpAssignedToUserId;
            // Boxed numeric fields test isNull first, so NULL stays null instead of becoming 0 as
            // the primitive getters would return.
            final Double _tmpTravelTime;
            if (_cursor.isNull(_cursorIndexOfTravelTime)) {
              _tmpTravelTime = null;
            } else {
              _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
            }
            _item.travelTime = _tmpTravelTime;
            final boolean _tmpOfflineAllowed;
            // Booleans are stored as integers, and any non-zero value reads as true. A NULL column
            // reads as 0, which gives false.
            _tmpOfflineAllowed = _cursor.getInt(_cursorIndexOfOfflineAllowed) != 0;
            _item.offlineAllowed = _tmpOfflineAllowed;
            final boolean _tmpCancelAllowed;
            _tmpCancelAllowed = _cursor.getInt(_cursorIndexOfCancelAllowed) != 0;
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
            final String _tmpActionVal;
            _tmpActionVal = _cursor.getString(_cursorIndexOfActionVal);
            _item.actionVal = _tmpActionVal;
            // synced is read as a primitive int, so a NULL synced column becomes 0.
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
            final Double _tmpSlaTimeInHours;
            if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
              _tmpSlaTimeInHours = null;
            } else {
              _tmpSlaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
            }
            _item.slaTimeInHours = _tmpSlaTimeInHours;
            final String _tmpInstanceListHeader;
            _tmpInstanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
            _item.instanceListHeader = _tmpInstanceListHeader;
            // The nullable boolean takes two steps: NULL stays null, and any other integer becomes
            // true when it is non-zero. For example, a stored 2 gives true and a stored 0 gives
            // false.
            final Integer _tmpIsTaskAddedOfflineInt;
            if (_cursor.isNull(_cursorIndexOfIsTaskAddedOffline)) {
              _tmpIsTaskAddedOfflineInt = null;
            } else {
              _tmpIsTaskAddedOfflineInt = _cursor.getInt(_cursorIndexOfIsTaskAddedOffline);
            }
            final Boolean _tmpIsTaskAddedOffline;
            if (_tmpIsTaskAddedOfflineInt == null) {
              _tmpIsTaskAddedOffline = null;
            } else {
              _tmpIsTaskAddedOffline = _tmpIsTaskAddedOfflineInt != 0;
            }
            _item.isTaskAddedOffline = _tmpIsTaskAddedOffline;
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
            final Integer _tmpPicked;
            if (_cursor.isNull(_cursorIndexOfPicked)) {
              _tmpPicked = null;
            } else {
              _tmpPicked = _cursor.getInt(_cursorIndexOfPicked);
            }
            _item.picked = _tmpPicked;
            final String _tmpPageNavigationType;
            _tmpPageNavigationType = _cursor.getString(_cursorIndexOfPageNavigationType);
            // This is the only column applied through a setter rather than a direct field write,
            // so any logic inside that setter runs for every loaded row.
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
            // update_pending uses the same three-way mapping: NULL gives null, 0 gives false, and
            // any other value gives true.
            final Integer _tmpUpdatePendingInt;
            if (_cursor.isNull(_cursorIndexOfUpdatePending)) {
              _tmpUpdatePendingInt = null;
            } else {
              _tmpUpdatePendingInt = _cursor.getInt(_cursorIndexOfUpdatePending);
            }
            final Boolean _tmpUpdatePending;
            if (_tmpUpdatePendingInt == null) {
              _tmpUpdatePending = null;
            } else {
              _tmpUpdatePending = _tmpUpdatePendingInt != 0;
            }
            _item.updatePending = _tmpUpdatePending;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or read throws, so a failed re-run does
          // not leak it.
          _cursor.close();
        }
      }

      // The acquired query is returned to the pool only when the callable is garbage collected,
      // because the LiveData may run it many times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updatePickedSyncByRequest(String pickTime, Integer picked, int synced, String loginId,
      String requestId) {
    // Room rejects this blocking call while a suspending transaction is active on the current
    // thread, which avoids a deadlock against that transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired from a single-slot cache and must be released in the
    // finally block below, or later callers would need to compile a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNavStackFailedAndSyncByRequest.acquire();
    // Parameters are bound in the order picked, synced, pickTime, loginId, requestId, which
    // differs from the method's parameter order. The bind positions must keep matching the SQL of
    // the acquired statement.
    int _argIndex = 1;
    // A null picked binds SQL NULL, which leaves the column NULL rather than setting it to 0.
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, synced);
    _argIndex = 3;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 4;
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    _argIndex = 5;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    // The single update runs inside its own transaction, so it is all-or-nothing and joins an
    // enclosing transaction if the caller has already opened one.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls back. An exception from executeUpdateDelete
      // therefore skips it, and the change is undone.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it stays bound until the
      // write is finished or rolled back.
      __preparedStmtOfSetNavStackFailedAndSyncByRequest.release(_stmt);
    }
  }

  @Override
  public void updateInstanceListData(String instanceId, String data) {
    // The blocking-call guard is the same as in the other write methods: this call may not run
    // inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePickedSyncByRequest.acquire();
    // data binds first and instanceId second, so the order of these binds must track the ? order
    // in the acquired statement's SQL.
    int _argIndex = 1;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 2;
    // A null instanceId binds NULL, which matches no row in an equality test, so the update
    // changes nothing.
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePickedSyncByRequest.release(_stmt);
    }
  }

  @Override
  public void deleteById(String instanceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null instanceId matches no row under equality, so nothing is deleted. Deleting an id that
    // is absent also succeeds silently, with zero rows affected.
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so callers cannot tell whether a row was actually
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateTaskStatus(String instanceId, Integer status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSyncedByLoginAndRequest.acquire();
    // A null status binds SQL NULL and clears the stored status rather than skipping the update.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, status);
    }
    _argIndex = 2;
    if (instanceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceId);
    }
    __db.beginTransaction();
    try {
      // Updating an instanceId that does not exist affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSyncedByLoginAndRequest.release(_stmt);
    }
  }

  @Override
  public void updatePickedSync(String pickTime, Integer picked, int synced, String loginId) {
    __db.assertNotSuspendingTransaction();
    // Binding order here is picked, synced, pickTime, loginId. This is the request-scoped variant
    // without its fifth parameter, so both methods must stay aligned with their own statements.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNavStackFailedAndSync.acquire();
    int _argIndex = 1;
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 2;
    // synced is a primitive int and is always bound as a number, never NULL.
    _stmt.bindLong(_argIndex, synced);
    _argIndex = 3;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 4;
    // A null loginId matches no rows under equality, so the update has no effect.
    if (loginId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNavStackFailedAndSync.release(_stmt);
    }
  }
}
