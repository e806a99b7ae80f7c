/*
 * Room data access for the media table: lookups and deletes by url, counts and lists scoped by
 * instance_id or workflow_action_instance_id with an is_uploaded filter, status updates and
 * REPLACE inserts. The pending-list queries share the order retry_count, task_submitted_time,
 * updated_at, so the least-retried and earliest-submitted rows come first. Upload progress is
 * written back through updateUploadedStatus, updateMediaPicked or updateMedia.
 */
package app.instance.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MediaDao {

    @Delete
    void deleteMedia(Media media);

    /**
     * Matches url exactly and case-sensitively, unlike updateMediaPicked, which ignores ASCII
     * case.
     */
    @Query("DELETE FROM media where url ==  :url")
    void deleteByUrl(String url);

    /**
     * Returns null when no row has this url; at most one row can match because url is the key.
     */
    @Query("SELECT * FROM media where url ==  :url")
    Media getByUrl(String url);

    @Query("SELECT * FROM media where workflow_action_instance_id == :workflowActionInstanceId")
    List<Media> getByWorkflowActionInstanceId(String workflowActionInstanceId);

    @Query("SELECT COUNT(*) FROM media where workflow_action_instance_id == :workflowActionInstanceId")
    int countByWorkflowAction(String workflowActionInstanceId);


    /**
     * The one argument is compared to instance_id literally and is also used as a LIKE pattern
     * against url. Passing %abc% therefore matches any url containing abc, ignoring ASCII case,
     * while instance_id only matches the exact text.
     */
    @Query("SELECT * FROM media where instance_id ==  :instanceId OR url LIKE :instanceId")
    List<Media> getByInstanceIdOrUrl(String instanceId);
    @Query("SELECT COUNT(*) FROM media where instance_id ==  :instance_id AND is_uploaded == :isUploaded")
    Integer countByInstanceIdAndUploaded(String instance_id, int isUploaded);

    /**
     * The IS NULL test keeps only rows tied to the instance alone, leaving out rows that belong to
     * a workflow action instance.
     */
    @Query("SELECT COUNT(*) FROM media where instance_id ==  :instance_id AND is_uploaded == :isUploaded AND workflow_action_instance_id is null")
    Integer countByInstanceIdUploadedWithoutWorkflow(String instance_id, int isUploaded);

    @Query("SELECT COUNT(*) FROM media where workflow_action_instance_id ==  :instance_id AND is_uploaded == :isUploaded")
    Integer countByWorkflowInstanceAndUploaded(String instance_id, int isUploaded);

    // Counts rows of the instance that have no workflow action instance.
    @Query("SELECT COUNT(*) FROM media where instance_id ==  :instanceId AND workflow_action_instance_id is null")
    int countByInstanceIdWithoutWorkflow(String instanceId);

    // Counts rows of the workflow action instance that are not uploaded yet.
    @Query("SELECT COUNT(*) FROM media WHERE workflow_action_instance_id == :workflow_action_instance_id  AND is_uploaded == 0")
    int countPendingByWorkflow(String workflow_action_instance_id);

    /**
     * Instance-scoped counterpart of countPendingByWorkflow, counting rows with is_uploaded 0.
     */
    @Query("SELECT COUNT(*) FROM media WHERE instance_id == :instance_id AND is_uploaded == 0")
    int countPendingByInstanceId(String instance_id);

    /**
     * Returns every not-uploaded row regardless of picked or pickTime, unlike getPendingUploads.
     */
    @Query("SELECT * FROM media where is_uploaded == 0 ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ")
    List<Media> getAllPending();

    @Query("SELECT * FROM media where instance_id ==  :instance_id AND is_uploaded == :is_uploaded ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ")
    List<Media> getByInstanceIdAndUploaded(String instance_id, int is_uploaded);

    @Query("SELECT * FROM media where workflow_action_instance_id ==  :workflow_action_instance_id  AND is_uploaded == :is_uploaded ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC ")
    List<Media> getByWorkflowAndUploaded(String workflow_action_instance_id, int is_uploaded);

    /**
     * Changes only the is_uploaded column of the row whose url matches exactly; no row changes if
     * none matches.
     */
    @Query("UPDATE Media SET is_uploaded = :isUploaded  WHERE url == :url")
    void updateUploadedStatus(String url, int isUploaded);

    /**
     * COLLATE NOCASE makes the url match ignore ASCII case, so a stored url of a.jpg is updated
     * when A.JPG is passed.
     */
    @Query("UPDATE media SET picked = :picked  WHERE url = :url COLLATE NOCASE")
    void updateMediaPicked(String url, Integer picked);

    /**
     * Room finds the row by the url primary key, so an object whose url is not stored updates
     * nothing.
     */
    @Update
    void updateMedia(Media media);

    /**
     * Has no ORDER BY, so which rows fall inside the limit is not defined.
     */
    @Query("SELECT * FROM media where is_uploaded == :uploaded LIMIT :limit")
    List<Media> getUploadedWithLimit(int uploaded, int limit);

    // Not-uploaded rows that are either unpicked or whose pick time has already passed.
    @Query("SELECT * FROM media WHERE is_uploaded == 0 AND " +
            "(((picked is null OR picked == 0) AND (pickTime is null OR datetime(pickTime) < datetime('now'))) " +
            "OR  (picked is not null AND picked == 1 AND (pickTime is null OR (strftime('%s','now') - strftime('%s',pickTime)) > 0))) " +
            " ORDER BY retry_count ASC, task_submitted_time ASC, updated_at ASC")
    List<Media> getPendingUploads();

    /**
     * Counts not-uploaded rows with picked set to 1 whose pickTime is still later than now, which
     * are picked rows that getPendingUploads holds back.
     */
    @Query("SELECT count(*) FROM media WHERE is_uploaded == 0 AND (" +
            "picked is not null AND picked == 1 AND (pickTime is NOT null AND (strftime('%s','now') - strftime('%s',pickTime)) < 0))")
    Integer countStalePicked();

    /**
     * REPLACE deletes any existing row with the same url and inserts the new one, so every column
     * takes the passed object's value, including ones left at defaults.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllMedia(Media... media);

    /**
     * Returns the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertMedia(Media media);

    // Observes the count of media with the given upload status.
    @Query("SELECT COUNT(*) FROM media where is_uploaded == :isUploaded ")
    LiveData<Integer> observeUploadedCount(int isUploaded);

    @Query("DELETE FROM media")
    void deleteAllMedia();
}
