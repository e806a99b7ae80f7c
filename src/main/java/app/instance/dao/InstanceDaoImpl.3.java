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

// Room DAO implementation for task instances: reads instances by sync state and action,
// lists synced instance ids, and runs the prepared update statements.
public final class InstanceDaoImpl implements InstanceDao {
  /**
   * This is the database that every query and transaction in this class runs against.
   */
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;

  /**
   * This is a prepared statement reused across calls through acquire and release. Each acquire
   * must be matched by exactly one release.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearSynced;

  /**
   * This is the shared statement behind updateRecver. It is acquired and released once per call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateRecver;

  @Override
  public List<TaskInstance> findBySyncAndAction(final int synced, final String action) {
    // COLLATE NOCASE binds only to the action_val comparison, so action matches regardless of
    // letter case while synced is compared exactly. Rows come back oldest first by updated_at.
    // updated_at is read as a string, so that order is text order.
    final String _sql = "SELECT * FROM instance WHERE synced == ? AND action_val == ? COLLATE NOCASE ORDER BY updated_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, synced);
    _argIndex = 2;
    // A null action is bound as SQL NULL, and "action_val == NULL" is never true in SQLite, so a
    // null action always yields an empty list rather than rows with a null action.
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    // Room throws if this blocking query runs inside a suspending transaction. That guards against
    // a connection deadlock.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once, before the loop. getColumnIndexOrThrow fails fast if
      // the table lacks any expected column, for example after a schema change without a matching
      // migration.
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
      // The list is presized to the row count. It is empty, never null, when no row matches.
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
        // getDouble returns 0.0 for a NULL column, so a missing duration reads as zero here.
        // travelTime below keeps NULL apart by using a boxed Double.
        final double _tmpActualDurationInHours;
        _tmpActualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item.actualDurationInHours = _tmpActualDurationInHours;
        final String _tmpAssignedToUserId;
        _tmpAssignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        _item.assignedToUserId = _tmpAssignedToUserId;
        final Double _tmpTravelTime;
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _tmpTravelTime = null;
        } else {
          _tmpTravelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        _item.travelTime = _tmpTravelTime;
        // A boolean column is stored as an integer. Any nonzero value reads as true, and NULL
        // reads as false because getInt yields 0.
        final boolean _tmpOfflineAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        _tmpOfflineAllowed = _tmp != 0;
        _item.offlineAllowed = _tmpOfflineAllowed;
        final boolean _tmpCancelAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _tmpCancelAllowed = _tmp_1 != 0;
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
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmpSynced;
        // The nullable Integer columns are checked with isNull first. This keeps "absent" apart
        // from 0, which a plain getInt would merge.
        final Integer _tmpSlaMonitorEnabled;
        if (_cursor.isNull(_cursorIndexOfSlaMonitorEnabled)) {
          _tmpSlaMonitorEnabled = null;
        } else {
          _tmpSlaMonitorEnabled = _cursor.getInt(_cursorIndexOfSlaMonitorEnabled);
        }
        _item.slaMonitorEnabled = _tmpSlaMonitorEnabled;
        final String _tmpSlaLogs;
        _tmpSlaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        _item.slaLogs = _tmpSlaLogs;
        final Integer _tmpSlaPaused;
        if (_cursor.isNull(_cursorIndexOfSlaPaused)) {
          _tmpSlaPaused = null;
        } else {
          _tmpSlaPaused = _cursor.getInt(_cursorIndexOfSlaPaused);
        }
        _item.slaPaused = _tmpSlaPaused;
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
        // This is a three-state flag. A NULL column stays null, 0 becomes false, and any other
        // value becomes true.
        final Boolean _tmpTaskAddedOffline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaskAddedOffline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfTaskAddedOffline);
        }
        if (_tmp_2 == null) {
          _tmpTaskAddedOffline = null;
        } else {
          _tmpTaskAddedOffline = _tmp_2 != 0;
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
        final Integer _tmpDmuEnabled;
        if (_cursor.isNull(_cursorIndexOfDmuEnabled)) {
          _tmpDmuEnabled = null;
        } else {
          _tmpDmuEnabled = _cursor.getInt(_cursorIndexOfDmuEnabled);
        }
        _item.dmuEnabled = _tmpDmuEnabled;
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
        // pageNavigationType is set through its setter rather than assigned as a field, so any
        // logic in that setter runs for every loaded row.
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
        // Like taskAddedOffline, updatePending keeps NULL as null instead of reading it as false.
        final Boolean _tmpUpdatePending;
        final Integer _tmp_3;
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

  @Override
  public List<String> findSyncedInstanceIds(final String loginId, final String projectId) {
    // COLLATE NOCASE applies to the != 'dmuPending' test, so any case variant of that action is
    // also excluded. The doubled space after login_id == has no effect on the query.
    final String _sql = "SELECT instance_id FROM instance WHERE login_id ==  ? AND project_id == ? AND synced == 1 AND action_val != 'dmuPending' COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in the other query, a null loginId or projectId makes its equality test never true, so
    // the result is empty rather than matching rows whose column is null.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only instance_id is selected, so column 0 is read directly without a name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updatePickTimeAndPicked(final String ids, final Integer picked,
      final String pickTime) {
    // This runs synchronously on the calling thread, so it must not be called from a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The three placeholders of this shared statement are filled in this order: pickTime first,
    // then picked, then ids. Reordering the bindings would write values into the wrong columns.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSynced.acquire();
    int _argIndex = 1;
    if (pickTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pickTime);
    }
    _argIndex = 2;
    if (picked == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, picked);
    }
    _argIndex = 3;
    // A null ids binds SQL NULL for the third placeholder, so any equality test on it matches no
    // rows and the update changes nothing.
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    // The single update runs in its own transaction. If it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes before releasing the statement, so the shared statement is
      // returned for reuse only after its work is finished. Release happens on both success and
      // failure.
      __db.endTransaction();
      __preparedStmtOfClearSynced.release(_stmt);
    }
  }

  @Override
  public void updateRecver(final String instanceid, final String recver, final int recvFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecver.acquire();
    // The placeholder order here is recver, then the flag, then the instance id. It must match the
    // positions in the prepared SQL.
    int _argIndex = 1;
    if (recver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recver);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recvFlag);
    _argIndex = 3;
    // A null instanceid matches no rows through an equality test, so the update silently affects
    // nothing.
    if (instanceid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, instanceid);
    }
    // This is committed only if executeUpdateDelete completes. Otherwise endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement must be released after every acquire, or later calls cannot reuse it.
      __preparedStmtOfUpdateRecver.release(_stmt);
    }
  }
}
