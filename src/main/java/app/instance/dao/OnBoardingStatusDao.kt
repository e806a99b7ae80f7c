package app.instance.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface OnBoardingStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOnBoardingStatuses(vararg status: OnBoardingStatus)
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun insertOnBoardingStatus(status: OnBoardingStatus)
    /**
     * COLLATE NOCASE makes both pageId and userId match regardless of letter case, so "Home" finds
     * a row stored as "home".
     */
    @Query("SELECT * FROM on_boarding_status " +
            "WHERE pageId = :pageId COLLATE NOCASE " + " AND userId = :userId COLLATE NOCASE")
    fun findOnBoardingStatus(pageId:String, userId: String): OnBoardingStatus?
}
