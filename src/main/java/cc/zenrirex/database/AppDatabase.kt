/*
 * Defines the Room database over four entity tables; it is built once on first use and shared
 * through the companion. `getDatabaseWithContext` stores a weak reference to the application
 * context, which the lazy builder reads. That call must therefore come before the first
 * `getDatabase`, or building fails on the null assertion. Stepwise migrations carry a version 1
 * file up to version 5, and a downgrade wipes and recreates the database. The clear methods empty
 * each table in the background.
 */
package cc.zenrirex.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.dao.HistoryWordDao
import app.database.dao.MissionDao
import app.database.dao.PublishPostDao
import app.database.dao.TagHistoryDao
import cc.zenrirex.database.bean.HistoryWordBean
import cc.zenrirex.database.bean.MissionBean
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.database.bean.TagHistoryBean
import java.lang.ref.WeakReference

@Database(
    entities = [
        (HistoryWordBean::class), (PublishPostBean::class), (TagHistoryBean::class), (MissionBean::class)
    ],
    version = 5,
    exportSchema = false

)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        private var appContext:WeakReference<Context>? = null

        /**
         * Main-thread queries are allowed, so DAO calls may block the UI thread.
         */
        private val db: AppDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                appContext?.get()!!.applicationContext,
                AppDatabase::class.java, "red.db"
            )
                .addMigrations(object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {

                        // SQLite's ALTER TABLE cannot add a primary key, so the 1→2 migration
                        // rebuilds `publish_post_bean`: it creates a new table, copies the rows,
                        // drops the old table and renames the new one.
                        database.execSQL("CREATE TABLE publish_post_bean_new (uid TEXT NOT NULL DEFAULT '' ,value TEXT NOT NULL DEFAULT '' ,time INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(time))")

                        // Every copied row gets the migration time in milliseconds.
                        // `strftime('%s','now')` gives whole seconds since the epoch, so after
                        // multiplying by 1000 the value always ends in three zeros.
                        database.execSQL("INSERT INTO publish_post_bean_new (uid, value,time) SELECT uid, value ,strftime('%s','now')*1000 FROM publish_post_bean")

                        database.execSQL("DROP TABLE publish_post_bean")

                        database.execSQL("ALTER TABLE publish_post_bean_new RENAME TO publish_post_bean"
                        )

                    }

                })
                .addMigrations(object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // New columns get defaults so existing rows stay valid under NOT NULL.
                        database.execSQL("ALTER TABLE publish_post_bean ADD COLUMN article TEXT NOT NULL DEFAULT '' ")
                        database.execSQL("ALTER TABLE publish_post_bean ADD COLUMN type INTEGER NOT NULL DEFAULT 0 ")
                    }

                })
                .addMigrations(object : Migration(3, 4) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The 3→4 and 4→5 migrations only create tables, each keyed on `time` like
                        // `publish_post_bean`.
                        database.execSQL("CREATE TABLE tag_history_bean (tagId TEXT NOT NULL DEFAULT '' ,uid TEXT NOT NULL DEFAULT '' ,value TEXT NOT NULL DEFAULT '' ,time INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(time))")
                    }

                })
                .addMigrations(object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("CREATE TABLE mission_bean (uid TEXT NOT NULL DEFAULT '' ,value TEXT NOT NULL DEFAULT '' ,time INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(time))")
                    }

                })

                .fallbackToDestructiveMigrationOnDowngrade()
                .allowMainThreadQueries()
                .build()
        }

        fun getDatabase(): AppDatabase {
            return db
        }

        /**
         * Keeps the first application context that is still reachable.
         */
        fun getDatabaseWithContext(context: Context? = null): AppDatabase {
            if (appContext?.get() == null) {
                appContext = WeakReference(context?.applicationContext)
            }
            return getDatabase()
        }
    }

    abstract fun historyWordDao(): HistoryWordDao
    abstract fun publishPostDao(): PublishPostDao
    abstract fun tagHistoryDao(): TagHistoryDao
    abstract fun missionDao(): MissionDao

    /**
     * Each clear subscribes on its own io thread, so the four deletes run independently and this
     * returns before any of them finishes.
     */
    fun clearAll() {
        clearHistoryWords()
        clearMissions()
        clearTagHistory()
        clearPublishPosts()
    }

    fun clearHistoryWords() {
        historyWordDao().deleteAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }

    fun clearPublishPosts() {
        publishPostDao().deleteAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }

    fun clearTagHistory() {
        tagHistoryDao().deleteAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }

    fun clearMissions() {
        missionDao().deleteAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }
}
