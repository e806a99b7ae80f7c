package app.instance.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface NotificationDao2 {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStatuses(vararg status: OnBoardingStatus)
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateStatus(status: OnBoardingStatus)
    /**
     * COLLATE NOCASE makes both pageId and userId match regardless of letter case, so "Home" finds
     * a row stored as "home".
     */
    @Query("SELECT * FROM on_boarding_status " +
            "WHERE pageId = :pageId COLLATE NOCASE " + " AND userId = :userId COLLATE NOCASE")
    fun findByPageAndUser(pageId:String, userId: String): OnBoardingStatus?
}
