/*
 * Declares the reads, inserts and clearing delete on history_word_bean that HistoryWordDaoImpl
 * carries out. Each Single does its database work only once subscribed, while the LiveData reads
 * the whole table again after every change to it.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.zenrirex.database.bean.HistoryWordBean
import io.reactivex.Single

/**
 * 搜索历史词
 */
@Dao
interface HistoryWordDao {

    @Query("SELECT * FROM history_word_bean")
    fun getAll(): Single<List<HistoryWordBean>>

    @Query("SELECT * FROM history_word_bean")
    fun getAllLiveData(): LiveData<List<HistoryWordBean>>

    /**
     * A row that clashes on a key is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArray(vararg beans: HistoryWordBean): Single<List<Long>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(beans: List<HistoryWordBean>): Single<List<Long>>

    @Query("DELETE FROM history_word_bean")
    fun deleteAll(): Single<Int>
}
