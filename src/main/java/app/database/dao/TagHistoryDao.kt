/*
 * Declares the tag_history_bean operations that TagHistoryDaoImpl carries out: reading one user's
 * entries in time order, deleting by time, inserting a batch and clearing the table. Each runs
 * only when its Single is subscribed.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.zenrirex.database.bean.TagHistoryBean
import io.reactivex.Single

/**
 * 标签浏览历史,time 为主键
 */
@Dao
interface TagHistoryDao {

    @Query("SELECT * FROM tag_history_bean WHERE uid = :uid ORDER BY time")
    fun getByUid(uid: String): Single<MutableList<TagHistoryBean>>

    /**
     * ids are time values; every row whose time is in the list is removed.
     */
    @Query("DELETE FROM tag_history_bean WHERE time IN (:ids)")
    fun deleteByIds(ids: List<Long>): Single<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<TagHistoryBean>): Single<List<Long>>

    @Query("DELETE FROM tag_history_bean")
    fun deleteAll(): Single<Int>
}
