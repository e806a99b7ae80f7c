/*
 * Room queries on the page table: a replacing bulk insert, lookup and count by page id and org id,
 * and delete-all. Only the org_id comparison ignores case.
 */
package app.instance.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface PageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageEntity... pages);

    @Query("SELECT * FROM page where page_id ==  :id AND org_id == :orgId COLLATE NOCASE")
    PageEntity findByPageAndOrg(String id, String orgId);

    @Query("SELECT COUNT(page_id) FROM page WHERE page_id == :pageId  AND org_id == :orgId COLLATE NOCASE")
    int countByPageAndOrg(String pageId, String orgId);

    @Query("DELETE FROM page")
    void deleteAllPages();
}
