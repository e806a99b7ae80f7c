/*
 * Room data access for the notification table: bulk REPLACE inserts, lookups by id, flag updates
 * that also stamp modifiedDate, queries for locally changed rows, an unseen-and-unread count and a
 * paged title search.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("DELETE FROM notification")
    void deleteAllNotifications();

    /**
     * Exact, case-sensitive id match; returns null if there is no row.
     */
    @Query("SELECT * FROM notification WHERE id = :id")
    NotificationEntity getNotificationById(String id);

    /**
     * Room binds the boolean as 1 or 0, which matches the integer isDeleted column; id is matched
     * ignoring ASCII case.
     */
    @Query("UPDATE notification SET isDeleted = :isDeleted , modifiedDate = :modifiedDate WHERE id = :id COLLATE NOCASE")
    void markDeleted(String id, boolean isDeleted, String modifiedDate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NotificationEntity> notifications);

    @Query("SELECT id FROM notification")
    List<String> getAllIds();

    @Query("SELECT * FROM notification WHERE isDeleted = 1 AND modifiedDate NOT NULL")
    List<NotificationEntity> getDeletedNotifications();

    @Query("UPDATE notification SET isRead = :isRead , modifiedDate = :modifiedDate WHERE id = :id COLLATE NOCASE")
    void updateReadStatus(String id, boolean isRead, String modifiedDate);

    @Query("SELECT * FROM notification WHERE isRead = 1 AND isDeleted = 0 AND modifiedDate NOT NULL")
    List<NotificationEntity> getReadNotifications();

    @Query("SELECT COUNT (id) FROM notification WHERE isSeen = 0 AND isRead = 0")
    int countUnseenUnread();

    @Query("SELECT id FROM notification WHERE isSeen = 1")
    List<String> getSeenIds();

    /**
     * Has no WHERE clause, so it sets isSeen on every row.
     */
    @Query("UPDATE notification SET isSeen = :isSeen")
    void markAllSeen(int isSeen);

    /**
     * The caller must put the LIKE wildcards in searchKeyword itself. Results are paged by limit
     * and offset, with createdDate sorted descending as text.
     */
    @Query("SELECT * FROM notification WHERE isDeleted = 0 AND title LIKE :searchKeyword ORDER BY createdDate DESC LIMIT :limit OFFSET :offset")
    List<NotificationEntity> searchNotifications(int limit, int offset, String searchKeyword);
}
