/*
 * Declares the mission_bean inserts, deletes and per-user read that MissionDaoImpl carries out,
 * each returned as a Single that touches the database only once subscribed.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.zenrirex.database.bean.MissionBean
import io.reactivex.Single

/**
 * 推送来的任务奖励,time 为主键
 */
@Dao
interface MissionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg beans: MissionBean): Single<List<Long>>

    /**
     * Matches each bean by its time alone.
     */
    @Delete
    fun delete(vararg beans: MissionBean): Single<Int>

    @Query("SELECT * FROM mission_bean WHERE uid = :uid")
    fun queryByUid(uid: String): Single<List<MissionBean>>

    @Query("DELETE FROM mission_bean")
    fun deleteAll(): Single<Int>
}
