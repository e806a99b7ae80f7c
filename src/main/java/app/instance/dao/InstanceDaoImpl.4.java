package app.instance.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class InstanceDaoImpl implements InstanceDao {
  public final RoomDatabase database;
  public final EntityInsertionAdapter<TaskInstance> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<TaskInstance> deletionOrUpdateAdapter;

  @Override
  public List<TaskInstance> findPagedInstances(String loginId, String projectId, String action, String filter, int limit, int offset) {
    // The explicit IS NULL test is needed because in SQL "NULL != 'APP_MODULE'" is NULL, not true,
    // so rows with no processTypeId would otherwise be dropped. The filter is a LIKE pattern
    // compared without case, so the caller must add any % wildcards itself. Paging relies on the
    // stable planned_start_time order: limit 20 with offset 40 returns rows 41 to 60.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM instance WHERE login_id == ? AND project_id == ? AND  ( processTypeId IS NULL OR processTypeId != 'APP_MODULE' )  AND  action_val == ? AND instance_list_data LIKE ? COLLATE NOCASE ORDER BY planned_start_time ASC LIMIT ? OFFSET ?",
            6);
    // A null loginId, projectId or action is bound as NULL, and "== NULL" is never true, so the
    // result is then an empty list rather than an unfiltered one.
    if (loginId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, loginId);
    }
    if (projectId == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, projectId);
    }
    if (action == null) {
      query.bindNull(3);
    } else {
      query.bindString(3, action);
    }
    // A null filter makes LIKE evaluate to NULL, which also yields no rows.
    if (filter == null) {
      query.bindNull(4);
    } else {
      query.bindString(4, filter);
    }
    // Placeholders 5 and 6 must stay in the same order as LIMIT and OFFSET in the SQL text.
    query.bindLong(5, limit);
    query.bindLong(6, offset);
    // This is a blocking read, so it must not run inside a suspending transaction. Room rejects
    // that call here instead of risking a deadlock.
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, false, null);
    List<TaskInstance> list;
    try {
      // Each lookup throws if the column is missing. Any rename in the instance table must be
      // matched here, or every call fails before reading a row.
      int indexOfInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "instance_id");
      int indexOfProjectId = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
      int indexOfProcessId = CursorUtil.getColumnIndexOrThrow(cursor, "process_id");
      int indexOfInstanceListData = CursorUtil.getColumnIndexOrThrow(cursor, "instance_list_data");
      int indexOfActualStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "actual_start_time");
      int indexOfActualEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "actual_end_time");
      int indexOfActualDurationInHours = CursorUtil.getColumnIndexOrThrow(cursor, "actual_duration_in_hours");
      int indexOfAssignedToUserId = CursorUtil.getColumnIndexOrThrow(cursor, "assigned_to_user_id");
      int indexOfTravelTime = CursorUtil.getColumnIndexOrThrow(cursor, "travel_time");
      int indexOfOfflineAllowed = CursorUtil.getColumnIndexOrThrow(cursor, "offline_allowed");
      int indexOfCancelAllowed = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_allowed");
      int indexOfWorkflowInputVar = CursorUtil.getColumnIndexOrThrow(cursor, "workflow_input_var");
      int indexOfPlannedStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "planned_start_time");
      int indexOfPlannedEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "planned_end_time");
      int indexOfEstimatedDurationInHours = CursorUtil.getColumnIndexOrThrow(cursor, "estimated_duration_in_hours");
      int indexOfInputVar = CursorUtil.getColumnIndexOrThrow(cursor, "input_var");
      int indexOfOutputVar = CursorUtil.getColumnIndexOrThrow(cursor, "output_var");
      int indexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(cursor, "current_page");
      int indexOfResumeKey = CursorUtil.getColumnIndexOrThrow(cursor, "resume_key");
      int indexOfLoginId = CursorUtil.getColumnIndexOrThrow(cursor, "login_id");
      int indexOfRecver = CursorUtil.getColumnIndexOrThrow(cursor, "recver");
      int indexOfOrgId = CursorUtil.getColumnIndexOrThrow(cursor, "org_id");
      int indexOfWaitingOnPage = CursorUtil.getColumnIndexOrThrow(cursor, "waiting_on_page");
      int indexOfNavStack = CursorUtil.getColumnIndexOrThrow(cursor, "nav_stack");
      int indexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
      int indexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
      int indexOfActionVal = CursorUtil.getColumnIndexOrThrow(cursor, "action_val");
      int indexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
      int indexOfIsSlaMonitorEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "is_sla_monitor_enabled");
      int indexOfSlaLogs = CursorUtil.getColumnIndexOrThrow(cursor, "sla_logs");
      int indexOfIsSlaPaused = CursorUtil.getColumnIndexOrThrow(cursor, "is_sla_paused");
      int indexOfSlaTimeInHours = CursorUtil.getColumnIndexOrThrow(cursor, "sla_time_in_hours");
      int indexOfInstanceListHeader = CursorUtil.getColumnIndexOrThrow(cursor, "instance_list_header");
      int indexOfIsTaskAddedOffline = CursorUtil.getColumnIndexOrThrow(cursor, "isTaskAddedOffline");
      int indexOfTempTaskId = CursorUtil.getColumnIndexOrThrow(cursor, "tempTaskId");
      int indexOfProcessTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "processTypeId");
      int indexOfParentInstanceId = CursorUtil.getColumnIndexOrThrow(cursor, "parent_instance_id");
      int indexOfIsDmuEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "isDmuEnabled");
      int indexOfDmuProcessId = CursorUtil.getColumnIndexOrThrow(cursor, "dmuProcessId");
      int indexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
      int indexOfUseBufferedSync = CursorUtil.getColumnIndexOrThrow(cursor, "useBufferedSync");
      int indexOfPickTime = CursorUtil.getColumnIndexOrThrow(cursor, "pickTime");
      int indexOfPicked = CursorUtil.getColumnIndexOrThrow(cursor, "picked");
      int indexOfPageNavigationType = CursorUtil.getColumnIndexOrThrow(cursor, "page_navigation_type");
      int indexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(cursor, "task_status");
      int indexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(cursor, "media_status");
      int indexOfMediaUpdatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "media_updated_time");
      int indexOfReferenceDataVersion = CursorUtil.getColumnIndexOrThrow(cursor, "reference_data_version");
      int indexOfUpdatePending = CursorUtil.getColumnIndexOrThrow(cursor, "update_pending");
      // The list is presized from the row count, which is bounded by the limit argument.
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        TaskInstance instance = new TaskInstance();
        instance.instanceId = cursor.getString(indexOfInstanceId);
        instance.projectId = cursor.getString(indexOfProjectId);
        instance.processId = cursor.getString(indexOfProcessId);
        instance.instanceListData = cursor.getString(indexOfInstanceListData);
        instance.actualStartTime = cursor.getString(indexOfActualStartTime);
        instance.actualEndTime = cursor.getString(indexOfActualEndTime);
        // Columns read with a plain getDouble or getInt turn SQL NULL into 0. Only the fields
        // checked with isNull keep null as a distinct value.
        instance.actualDurationInHours = cursor.getDouble(indexOfActualDurationInHours);
        instance.assignedToUserId = cursor.getString(indexOfAssignedToUserId);
        if (cursor.isNull(indexOfTravelTime)) {
          instance.travelTime = null;
        } else {
          instance.travelTime = cursor.getDouble(indexOfTravelTime);
        }
        // Booleans are stored as integers, and any nonzero value counts as true.
        instance.offlineAllowed = cursor.getInt(indexOfOfflineAllowed) != 0;
        instance.cancelAllowed = cursor.getInt(indexOfCancelAllowed) != 0;
        instance.workflowInputVar = cursor.getString(indexOfWorkflowInputVar);
        instance.plannedStartTime = cursor.getString(indexOfPlannedStartTime);
        instance.plannedEndTime = cursor.getString(indexOfPlannedEndTime);
        instance.estimatedDurationInHours = cursor.getDouble(indexOfEstimatedDurationInHours);
        instance.inputVar = cursor.getString(indexOfInputVar);
        instance.outputVar = cursor.getString(indexOfOutputVar);
        instance.currentPage = cursor.getString(indexOfCurrentPage);
        instance.resumeKey = cursor.getString(indexOfResumeKey);
        instance.loginId = cursor.getString(indexOfLoginId);
        instance.recver = cursor.getString(indexOfRecver);
        instance.orgId = cursor.getString(indexOfOrgId);
        instance.waitingOnPage = cursor.getString(indexOfWaitingOnPage);
        instance.navStack = cursor.getString(indexOfNavStack);
        instance.updatedAt = cursor.getString(indexOfUpdatedAt);
        instance.createdAt = cursor.getString(indexOfCreatedAt);
        instance.actionVal = cursor.getString(indexOfActionVal);
        instance.synced = cursor.getInt(indexOfSynced);
        if (cursor.isNull(indexOfIsSlaMonitorEnabled)) {
          instance.isSlaMonitorEnabled = null;
        } else {
          instance.isSlaMonitorEnabled = cursor.getInt(indexOfIsSlaMonitorEnabled);
        }
        instance.slaLogs = cursor.getString(indexOfSlaLogs);
        if (cursor.isNull(indexOfIsSlaPaused)) {
          instance.isSlaPaused = null;
        } else {
          instance.isSlaPaused = cursor.getInt(indexOfIsSlaPaused);
        }
        if (cursor.isNull(indexOfSlaTimeInHours)) {
          instance.slaTimeInHours = null;
        } else {
          instance.slaTimeInHours = cursor.getDouble(indexOfSlaTimeInHours);
        }
        instance.instanceListHeader = cursor.getString(indexOfInstanceListHeader);
        // The value is read in two steps so that a NULL column becomes a null Boolean rather than
        // false.
        Integer taskAddedOfflineValue;
        if (cursor.isNull(indexOfIsTaskAddedOffline)) {
          taskAddedOfflineValue = null;
        } else {
          taskAddedOfflineValue = cursor.getInt(indexOfIsTaskAddedOffline);
        }
        Boolean taskAddedOffline;
        if (taskAddedOfflineValue == null) {
          taskAddedOffline = null;
        } else {
          taskAddedOffline = taskAddedOfflineValue.intValue() != 0;
        }
        instance.isTaskAddedOffline = taskAddedOffline;
        instance.tempTaskId = cursor.getString(indexOfTempTaskId);
        instance.processTypeId = cursor.getString(indexOfProcessTypeId);
        instance.parentInstanceId = cursor.getString(indexOfParentInstanceId);
        if (cursor.isNull(indexOfIsDmuEnabled)) {
          instance.isDmuEnabled = null;
        } else {
          instance.isDmuEnabled = cursor.getInt(indexOfIsDmuEnabled);
        }
        instance.dmuProcessId = cursor.getString(indexOfDmuProcessId);
        instance.requestId = cursor.getString(indexOfRequestId);
        if (cursor.isNull(indexOfUseBufferedSync)) {
          instance.useBufferedSync = null;
        } else {
          instance.useBufferedSync = cursor.getInt(indexOfUseBufferedSync);
        }
        instance.pickTime = cursor.getString(indexOfPickTime);
        if (cursor.isNull(indexOfPicked)) {
          instance.picked = null;
        } else {
          instance.picked = cursor.getInt(indexOfPicked);
        }
        instance.setPageNavigationType(cursor.getString(indexOfPageNavigationType));
        if (cursor.isNull(indexOfTaskStatus)) {
          instance.taskStatus = null;
        } else {
          instance.taskStatus = cursor.getInt(indexOfTaskStatus);
        }
        if (cursor.isNull(indexOfMediaStatus)) {
          instance.mediaStatus = null;
        } else {
          instance.mediaStatus = cursor.getInt(indexOfMediaStatus);
        }
        instance.mediaUpdatedTime = cursor.getString(indexOfMediaUpdatedTime);
        if (cursor.isNull(indexOfReferenceDataVersion)) {
          instance.referenceDataVersion = null;
        } else {
          instance.referenceDataVersion = cursor.getInt(indexOfReferenceDataVersion);
        }
        // This uses the same null-preserving conversion as isTaskAddedOffline, so an unknown
        // pending state stays distinct from false.
        Integer updatePendingValue;
        if (cursor.isNull(indexOfUpdatePending)) {
          updatePendingValue = null;
        } else {
          updatePendingValue = cursor.getInt(indexOfUpdatePending);
        }
        Boolean updatePending;
        if (updatePendingValue == null) {
          updatePending = null;
        } else {
          updatePending = updatePendingValue.intValue() != 0;
        }
        instance.updatePending = updatePending;
        list.add(instance);
      }
    } finally {
      // The cursor is closed before the query is returned to Room's pool. The query object must
      // not be touched after release.
      cursor.close();
      query.release();
    }
    return list;
  }

  @Override
  public LiveData<Integer> observeReferenceDataVersion(String instanceId) {
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT reference_data_version FROM instance WHERE instance_id == ? ",
            1);
    if (instanceId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, instanceId);
    }
    // The callable runs again each time the instance table is invalidated, so observers get the
    // latest value. The false flag means the query does not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        RoomDatabase roomDatabase = InstanceDaoImpl.getDatabase(InstanceDaoImpl.this);
        // The same bound statement is reused on every run, so it is released only when the
        // callable is finalized, not after each query.
        RoomSQLiteQuery query = statement;
        Integer result = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
          // This yields null both when no row matches instanceId and when reference_data_version
          // is NULL.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
        } finally {
          cursor.close();
        }
      }

      // The statement lives as long as the LiveData's callable.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> observeUnsyncedCount(String loginId, int synced, String action) {
    // COLLATE NOCASE applies only to the action comparison, so an action differing only in case is
    // still excluded. A null loginId or action makes the count 0, because comparisons with NULL
    // are never true.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM instance WHERE login_id == ? AND synced == ? AND action_val != ? COLLATE NOCASE",
            3);
    if (loginId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, loginId);
    }
    // The synced flag is bound as an integer and must match the stored representation exactly.
    statement.bindLong(2, synced);
    if (action == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, action);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"instance"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        RoomDatabase roomDatabase = InstanceDaoImpl.getDatabase(InstanceDaoImpl.this);
        RoomSQLiteQuery query = statement;
        Integer result = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
          // COUNT(*) always returns exactly one non-null row, so observers receive 0 rather than
          // null when nothing matches.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
        } finally {
          cursor.close();
        }
      }

      // The statement lives as long as the LiveData's callable.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }
}
