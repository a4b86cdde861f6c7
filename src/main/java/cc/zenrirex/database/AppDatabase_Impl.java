/*
 * Room database implementation for four tables of history words, published posts, tag history and
 * missions. createOpenHelper builds a RoomOpenHelper whose delegate does three jobs: it creates
 * the tables at schema version 5, checks the on-disk schema against the expected columns and
 * indices, and forwards create, open and destructive-migration events to the registered callbacks.
 * createInvalidationTracker watches the same four tables, and clearAllTables empties them in one
 * transaction. Each DAO accessor builds its implementation once and then reuses it. No
 * auto-migrations or specs are declared, and each DAO supplies its own required type converters.
 */
package cc.zenrirex.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.dao.HistoryWordDao;
import app.database.dao.HistoryWordDaoImpl;
import app.database.dao.MissionDao;
import app.database.dao.MissionDaoImpl;
import app.database.dao.PublishPostDao;
import app.database.dao.PublishPostDaoImpl;
import app.database.dao.TagHistoryDao;
import app.database.dao.TagHistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so that the double-checked creation in the DAO accessors makes a fully built
    // instance visible to other threads; the same holds for the three fields below.
    public volatile HistoryWordDao _historyWordDao;

    public volatile PublishPostDao _publishPostDao;

    public volatile TagHistoryDao _tagHistoryDao;

    public volatile MissionDao _missionDao;

    @Override
    public void clearAllTables() {
        // The call is refused on the main thread because the deletes, the checkpoint and VACUUM
        // can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so if one fails partway, no table is
            // emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `history_word_bean`");
            _db.execSQL("DELETE FROM `publish_post_bean`");
            _db.execSQL("DELETE FROM `tag_history_bean`");
            _db.execSQL("DELETE FROM `mission_bean`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is closed even when a delete
            // throws; if setTransactionSuccessful was not reached, the deletes roll back.
            super.endTransaction();
            // A full WAL checkpoint copies the logged pages into the main database file before
            // VACUUM rebuilds the file to reclaim the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call was nested
            // in an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table here has an FTS shadow table and no view depends on
        // these tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Invalidation observers can only watch the tables listed here, and the list matches the
        // four tables created in createAllTables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_word_bean","publish_post_bean","tag_history_bean","mission_bean");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 5 is the schema version that the helper compares with the version stored in the database
        // file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each CREATE uses IF NOT EXISTS, so running it against a database that already
                // has the table leaves that table unchanged.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_word_bean` (`historyWord` TEXT NOT NULL, PRIMARY KEY(`historyWord`))");
                // onValidateSchema also expects this unique index, so the index and its validation
                // entry must change together.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_word_bean_historyWord` ON `history_word_bean` (`historyWord`)");
                // This table and the next two key their rows on the INTEGER time column, so two
                // rows with the same time value cannot coexist in one table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `publish_post_bean` (`time` INTEGER NOT NULL, `uid` TEXT NOT NULL, `value` TEXT NOT NULL, `article` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tag_history_bean` (`time` INTEGER NOT NULL, `tagId` TEXT NOT NULL, `uid` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`time`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mission_bean` (`time` INTEGER NOT NULL, `value` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`time`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same identity hash passed to RoomOpenHelper below,
                // which compares it with this row when the database is opened.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f635dc8be1ecabd41ca913f94995ddaa')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `history_word_bean`");
                _db.execSQL("DROP TABLE IF EXISTS `publish_post_bean`");
                _db.execSQL("DROP TABLE IF EXISTS `tag_history_bean`");
                _db.execSQL("DROP TABLE IF EXISTS `mission_bean`");
                // After the tables are dropped, each registered callback is told of the
                // destructive migration, in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialized, so the tracker
                // and the callbacks that follow see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS content-sync triggers before a migration alters the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table is described as expected and compared with TableInfo.read. The first
                // mismatch ends validation with a message that lists the expected and found
                // definitions, and the tables after it are not checked.
                final HashMap<String, TableInfo.Column> _columnsHistoryWordBean = new HashMap<String, TableInfo.Column>(1);
                // The column arguments are name, SQLite type, not-null true, primary-key position
                // 1 (0 means not part of the key) and no default value.
                _columnsHistoryWordBean.put("historyWord", new TableInfo.Column("historyWord", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryWordBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryWordBean = new HashSet<TableInfo.Index>(1);
                _indicesHistoryWordBean.add(new TableInfo.Index("index_history_word_bean_historyWord", true, Arrays.asList("historyWord")));
                final TableInfo _infoHistoryWordBean = new TableInfo("history_word_bean", _columnsHistoryWordBean, _foreignKeysHistoryWordBean, _indicesHistoryWordBean);
                final TableInfo _existingHistoryWordBean = TableInfo.read(_db, "history_word_bean");
                // A missing table reads back with no columns, so it also fails this comparison.
                if (!_infoHistoryWordBean.equals(_existingHistoryWordBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "history_word_bean(cc.zenrirex.database.bean.HistoryWordBean).\n"
                            + " Expected:\n" + _infoHistoryWordBean + "\n"
                            + " Found:\n" + _existingHistoryWordBean);
                }
                final HashMap<String, TableInfo.Column> _columnsPublishPostBean = new HashMap<String, TableInfo.Column>(5);
                _columnsPublishPostBean.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 0 marks uid and the other non-time columns as outside the primary key;
                // only time has position 1.
                _columnsPublishPostBean.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPublishPostBean.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPublishPostBean.put("article", new TableInfo.Column("article", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPublishPostBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPublishPostBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPublishPostBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPublishPostBean = new TableInfo("publish_post_bean", _columnsPublishPostBean, _foreignKeysPublishPostBean, _indicesPublishPostBean);
                final TableInfo _existingPublishPostBean = TableInfo.read(_db, "publish_post_bean");
                if (!_infoPublishPostBean.equals(_existingPublishPostBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "publish_post_bean(cc.zenrirex.database.bean.PublishPostBean).\n"
                            + " Expected:\n" + _infoPublishPostBean + "\n"
                            + " Found:\n" + _existingPublishPostBean);
                }
                final HashMap<String, TableInfo.Column> _columnsTagHistoryBean = new HashMap<String, TableInfo.Column>(4);
                _columnsTagHistoryBean.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagHistoryBean.put("tagId", new TableInfo.Column("tagId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagHistoryBean.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTagHistoryBean.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTagHistoryBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTagHistoryBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTagHistoryBean = new TableInfo("tag_history_bean", _columnsTagHistoryBean, _foreignKeysTagHistoryBean, _indicesTagHistoryBean);
                final TableInfo _existingTagHistoryBean = TableInfo.read(_db, "tag_history_bean");
                if (!_infoTagHistoryBean.equals(_existingTagHistoryBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "tag_history_bean(cc.zenrirex.database.bean.TagHistoryBean).\n"
                            + " Expected:\n" + _infoTagHistoryBean + "\n"
                            + " Found:\n" + _existingTagHistoryBean);
                }
                final HashMap<String, TableInfo.Column> _columnsMissionBean = new HashMap<String, TableInfo.Column>(3);
                _columnsMissionBean.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMissionBean.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMissionBean.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMissionBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMissionBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMissionBean = new TableInfo("mission_bean", _columnsMissionBean, _foreignKeysMissionBean, _indicesMissionBean);
                final TableInfo _existingMissionBean = TableInfo.read(_db, "mission_bean");
                if (!_infoMissionBean.equals(_existingMissionBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "mission_bean(cc.zenrirex.database.bean.MissionBean).\n"
                            + " Expected:\n" + _infoMissionBean + "\n"
                            + " Found:\n" + _existingMissionBean);
                }
                // Reached only when all four tables match their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f635dc8be1ecabd41ca913f94995ddaa", "895e98ffbe1802153ea58ee83533dc3a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration decides which SQLite helper is built; this method
        // supplies only the context, the name and the callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The list is empty because no automatic migrations are declared.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The set is empty, so no AutoMigrationSpec instance has to be supplied when the database
        // is built.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO reports the converter classes it needs, keyed by its interface, so Room can
        // check that they were provided.
        _typeConvertersMap.put(HistoryWordDao.class, HistoryWordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PublishPostDao.class, PublishPostDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TagHistoryDao.class, TagHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MissionDao.class, MissionDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public HistoryWordDao historyWordDao() {
        // Double-checked locking: the unsynchronized read handles the common case, and the second
        // check inside the lock stops two threads from each building a DAO. missionDao,
        // publishPostDao and tagHistoryDao follow the same pattern.
        if (_historyWordDao != null) {
            return _historyWordDao;
        } else {
            synchronized(this) {
                if(_historyWordDao == null) {
                    _historyWordDao = new HistoryWordDaoImpl(this);
                }
                return _historyWordDao;
            }
        }
    }

    @Override
    public MissionDao missionDao() {
        if (_missionDao != null) {
            return _missionDao;
        } else {
            synchronized(this) {
                if(_missionDao == null) {
                    _missionDao = new MissionDaoImpl(this);
                }
                return _missionDao;
            }
        }
    }

    @Override
    public PublishPostDao publishPostDao() {
        if (_publishPostDao != null) {
            return _publishPostDao;
        } else {
            synchronized(this) {
                if(_publishPostDao == null) {
                    _publishPostDao = new PublishPostDaoImpl(this);
                }
                return _publishPostDao;
            }
        }
    }

    @Override
    public TagHistoryDao tagHistoryDao() {
        if (_tagHistoryDao != null) {
            return _tagHistoryDao;
        } else {
            synchronized(this) {
                if(_tagHistoryDao == null) {
                    _tagHistoryDao = new TagHistoryDaoImpl(this);
                }
                return _tagHistoryDao;
            }
        }
    }
}
