/*
 * Declares the publish_post_bean operations that PublishPostDaoImpl carries out: saving, deleting
 * and finding drafts, watching one user's drafts and counting them. Each Single runs only once
 * subscribed.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.zenrirex.database.bean.PublishPostBean
import io.reactivex.Single

/**
 * 发布草稿,time 为主键
 */
@Dao
interface PublishPostDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArray(vararg beans: PublishPostBean): Single<List<Long>>

    /**
     * Deletes by time alone, whatever the uid.
     */
    @Query("DELETE FROM publish_post_bean WHERE time = :time")
    fun deleteByTime(time: Long): Single<Int>

    @Query("SELECT * FROM publish_post_bean WHERE uid = :uid AND time = :time")
    fun findByUidAndTime(uid: String, time: Long): Single<PublishPostBean>

    /**
     * The LiveData emits this user's drafts again whenever publish_post_bean changes.
     */
    @Query("SELECT * FROM publish_post_bean WHERE uid = :uid")
    fun getLiveDataByUid(uid: String): LiveData<List<PublishPostBean>>

    /** 该用户的草稿数 */
    @Query("SELECT COUNT(*) FROM publish_post_bean WHERE uid = :uid")
    fun getLocalStatus(uid: String): Single<Int>

    @Query("DELETE FROM publish_post_bean")
    fun deleteAll(): Single<Int>
}
