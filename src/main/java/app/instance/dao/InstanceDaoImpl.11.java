package app.instance.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the instance table, mapping each row onto a TaskInstance field by
 * field.
 */
public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase __db;

  /**
   * Held for update operations on TaskInstance rows; the query below does not use it.
   */
  public final EntityDeletionOrUpdateAdapter<TaskInstance> __updateAdapterOfTaskInstance;


  @Override
  public List<TaskInstance> findFirstUnsyncedExcluding(final int syncFlag,
      final List<String> excluded) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM instance WHERE synced == ");
    _stringBuilder.append(" ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND instance_id NOT IN ");
    _stringBuilder.append(" (");
    final int _inputSize = excluded.size();
    // One "?" per excluded id, so the bound arguments must number 1 + excluded.size(); an empty
    // list yields "NOT IN ()", which SQLite accepts and which then excludes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Oldest updated_at first with LIMIT 1, so the returned list holds at most one row even though
    // the type is a List.
    _stringBuilder.append(") ORDER BY updated_at ASC LIMIT 1");
    final String _sql = _stringBuilder.toString();
    // The sync flag takes slot 1 and the excluded ids take slots 2 through 1 + size; for three
    // excluded ids that is four arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncFlag);
    _argIndex = 2;
    // Ids are bound in list order starting at index 2; duplicates simply repeat a placeholder and
    // do not change the result.
    for (String _item : excluded) {
      // A null id is bound as SQL NULL; under NOT IN a NULL in the list makes the test unknown for
      // every row, so no row is returned.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Blocking query; this call checks that it is not made while a suspending transaction is in
    // progress on this database.
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled statement are both released in the finally block, including when a
    // column lookup throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column is looked up by name and throws if it is absent, so renaming a column in the
      // entity without updating these names fails at runtime, not silently.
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
      // Sized from the row count, which LIMIT 1 keeps at zero or one.
      final List<TaskInstance> _result = new ArrayList<TaskInstance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskInstance _item_1;
        _item_1 = new TaskInstance();
        _item_1.instanceId = _cursor.getString(_cursorIndexOfInstanceId);
        _item_1.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item_1.processId = _cursor.getString(_cursorIndexOfProcessId);
        _item_1.instanceListData = _cursor.getString(_cursorIndexOfInstanceListData);
        _item_1.actualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
        _item_1.actualEndTime = _cursor.getString(_cursorIndexOfActualEndTime);
        // getDouble reads a NULL column as 0.0, so a missing duration is indistinguishable from
        // zero here, unlike travel_time below.
        _item_1.actualDurationInHours = _cursor.getDouble(_cursorIndexOfActualDurationInHours);
        _item_1.assignedToUserId = _cursor.getString(_cursorIndexOfAssignedToUserId);
        // Nullable numeric columns are checked with isNull first so that NULL stays null instead
        // of becoming 0.
        if (_cursor.isNull(_cursorIndexOfTravelTime)) {
          _item_1.travelTime = null;
        } else {
          _item_1.travelTime = _cursor.getDouble(_cursorIndexOfTravelTime);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOfflineAllowed);
        // Stored as an integer; any nonzero value maps to true, and NULL reads as 0 and so maps to
        // false.
        _item_1.offlineAllowed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCancelAllowed);
        _item_1.cancelAllowed = _tmp_1 != 0;
        _item_1.workflowInputVar = _cursor.getString(_cursorIndexOfWorkflowInputVar);
        _item_1.plannedStartTime = _cursor.getString(_cursorIndexOfPlannedStartTime);
        _item_1.plannedEndTime = _cursor.getString(_cursorIndexOfPlannedEndTime);
        _item_1.estimatedDurationInHours = _cursor.getDouble(_cursorIndexOfEstimatedDurationInHours);
        _item_1.inputVar = _cursor.getString(_cursorIndexOfInputVar);
        _item_1.outputVar = _cursor.getString(_cursorIndexOfOutputVar);
        _item_1.currentPage = _cursor.getString(_cursorIndexOfCurrentPage);
        _item_1.resumeKey = _cursor.getString(_cursorIndexOfResumeKey);
        _item_1.loginId = _cursor.getString(_cursorIndexOfLoginId);
        _item_1.recver = _cursor.getString(_cursorIndexOfRecver);
        _item_1.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item_1.waitingOnPage = _cursor.getString(_cursorIndexOfWaitingOnPage);
        _item_1.navStack = _cursor.getString(_cursorIndexOfNavStack);
        _item_1.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item_1.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item_1.action = _cursor.getString(_cursorIndexOfAction);
        // Read without a null check, so a NULL synced value becomes 0.
        _item_1.synced = _cursor.getInt(_cursorIndexOfSynced);
        if (_cursor.isNull(_cursorIndexOfIsSlaMonitorEnabled)) {
          _item_1.slaMonitorEnabled = null;
        } else {
          _item_1.slaMonitorEnabled = _cursor.getInt(_cursorIndexOfIsSlaMonitorEnabled);
        }
        _item_1.slaLogs = _cursor.getString(_cursorIndexOfSlaLogs);
        if (_cursor.isNull(_cursorIndexOfIsSlaPaused)) {
          _item_1.slaPaused = null;
        } else {
          _item_1.slaPaused = _cursor.getInt(_cursorIndexOfIsSlaPaused);
        }
        if (_cursor.isNull(_cursorIndexOfSlaTimeInHours)) {
          _item_1.slaTimeInHours = null;
        } else {
          _item_1.slaTimeInHours = _cursor.getDouble(_cursorIndexOfSlaTimeInHours);
        }
        _item_1.instanceListHeader = _cursor.getString(_cursorIndexOfInstanceListHeader);
        // Nullable boolean is read in two steps: NULL stays null, otherwise nonzero means true, so
        // it keeps three states.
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
        _item_1.taskAddedOffline = _tmp_3;
        _item_1.tempTaskId = _cursor.getString(_cursorIndexOfTempTaskId);
        _item_1.processTypeId = _cursor.getString(_cursorIndexOfProcessTypeId);
        _item_1.parentInstanceId = _cursor.getString(_cursorIndexOfParentInstanceId);
        if (_cursor.isNull(_cursorIndexOfIsDmuEnabled)) {
          _item_1.dmuEnabled = null;
        } else {
          _item_1.dmuEnabled = _cursor.getInt(_cursorIndexOfIsDmuEnabled);
        }
        _item_1.dmuProcessId = _cursor.getString(_cursorIndexOfDmuProcessId);
        _item_1.requestId = _cursor.getString(_cursorIndexOfRequestId);
        if (_cursor.isNull(_cursorIndexOfUseBufferedSync)) {
          _item_1.useBufferedSync = null;
        } else {
          _item_1.useBufferedSync = _cursor.getInt(_cursorIndexOfUseBufferedSync);
        }
        _item_1.pickTime = _cursor.getString(_cursorIndexOfPickTime);
        if (_cursor.isNull(_cursorIndexOfPicked)) {
          _item_1.picked = null;
        } else {
          _item_1.picked = _cursor.getInt(_cursorIndexOfPicked);
        }
        // Assigned through a setter rather than directly, so any logic in setPageNavigationType
        // runs during loading.
        _item_1.setPageNavigationType(_cursor.getString(_cursorIndexOfPageNavigationType));
        if (_cursor.isNull(_cursorIndexOfTaskStatus)) {
          _item_1.taskStatus = null;
        } else {
          _item_1.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        }
        if (_cursor.isNull(_cursorIndexOfMediaStatus)) {
          _item_1.mediaStatus = null;
        } else {
          _item_1.mediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        }
        _item_1.mediaUpdatedTime = _cursor.getString(_cursorIndexOfMediaUpdatedTime);
        if (_cursor.isNull(_cursorIndexOfReferenceDataVersion)) {
          _item_1.referenceDataVersion = null;
        } else {
          _item_1.referenceDataVersion = _cursor.getInt(_cursorIndexOfReferenceDataVersion);
        }
        // Same three-state mapping as isTaskAddedOffline: NULL to null, 0 to false, anything else
        // to true.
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
        _item_1.updatePending = _tmp_5;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to Room's shared pool; it must not be used after this.
      _statement.release();
    }
  }
}
