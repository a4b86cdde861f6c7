/*
 * Carries out PublishPostDao on publish_post_bean, whose rows hold time, uid, value, article and
 * type. Writes go through one insert adapter and two shared delete statements prepared in the
 * constructor, each run in a transaction inside a Single. The single-draft and per-user reads bind
 * a pooled query and pass it to the private query method, which maps rows to beans and releases
 * the query. The count reads its cursor directly. Nothing runs until a Single is subscribed or the
 * LiveData becomes active.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.zenrirex.database.bean.PublishPostBean;
import io.reactivex.Single;

/**
 * Written by hand in the form Room's compiler gives, for AppDatabase_Impl.
 */
public final class PublishPostDaoImpl implements PublishPostDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PublishPostBean> __insertionAdapterOfPublishPostBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByTime;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PublishPostDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPublishPostBean = new EntityInsertionAdapter<PublishPostBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `publish_post_bean` (`time`,`uid`,`value`,`article`,`type`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PublishPostBean value) {
                stmt.bindLong(1, value.getTime());
                // Android's string binding takes no null, so bindString turns a null uid, value or
                // article into SQL NULL.
                bindString(stmt, 2, value.getUid());
                bindString(stmt, 3, value.getValue());
                bindString(stmt, 4, value.getArticle());
                // type is an int stored through bindLong and read back with getInt.
                stmt.bindLong(5, value.getType());
            }
        };
        this.__preparedStmtOfDeleteByTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM publish_post_bean WHERE time = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM publish_post_bean";
            }
        };
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Single<List<Long>> insertArray(final PublishPostBean... beans) {
        return Single.fromCallable(() -> {
            __db.beginTransaction();
            try {
                // One row id per bean in order; a draft that clashes on its key replaces the
                // stored one. Any failure rolls back every insert of the call.
                List<Long> _result = __insertionAdapterOfPublishPostBean.insertAndReturnIdsList(beans);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        });
    }

    @Override
    public Single<Integer> deleteByTime(final long time) {
        return Single.fromCallable(() -> {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTime.acquire();
            // time is bound on each run before the transaction starts, so a value left on the
            // shared statement by an earlier call is overwritten.
            _stmt.bindLong(1, time);
            __db.beginTransaction();
            try {
                // Returns how many rows had this time, 0 when none did; the statement is released
                // in finally so a later call can take it again.
                final Integer _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteByTime.release(_stmt);
            }
        });
    }

    @Override
    public Single<Integer> deleteAll() {
        return Single.fromCallable(() -> {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            __db.beginTransaction();
            try {
                // Returns the number of drafts removed, for every user at once.
                final Integer _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteAll.release(_stmt);
            }
        });
    }

    @Override
    public Single<PublishPostBean> findByUidAndTime(final String uid, final long time) {
        // An empty result gives null, which Single reports as an error.
        return Single.fromCallable(() -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM publish_post_bean WHERE uid = ? AND time = ?", 2);
            bindString(_statement, 1, uid);
            _statement.bindLong(2, time);
            // query releases _statement itself, so it is not touched again here. If more than one
            // row matched, only the first is returned.
            List<PublishPostBean> _list = query(_statement);
            return _list.isEmpty() ? null : _list.get(0);
        });
    }

    @Override
    public LiveData<List<PublishPostBean>> getLiveDataByUid(final String uid) {
        // Each rerun acquires a new pooled query for the captured uid. It reruns when
        // publish_post_bean is written and the LiveData has active observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"publish_post_bean"}, false, () -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM publish_post_bean WHERE uid = ?", 1);
            bindString(_statement, 1, uid);
            return query(_statement);
        });
    }

    @Override
    public Single<Integer> getLocalStatus(final String uid) {
        return Single.fromCallable(() -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM publish_post_bean WHERE uid = ?", 1);
            bindString(_statement, 1, uid);
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // COUNT(*) yields one row even when no draft matches, so the answer is normally
                // that row's value; 0 covers a cursor with no row.
                return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
            } finally {
                _cursor.close();
                _statement.release();
            }
        });
    }

    /**
     * Takes ownership of _statement: it runs it, maps every row and releases it in finally.
     * Callers must acquire a fresh statement for each call and must not release it themselves.
     */
    private List<PublishPostBean> query(RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are found by column name, so the table's column order does not matter; a
            // missing column throws.
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // An empty result gives an empty list, which findByUidAndTime turns into null.
            final List<PublishPostBean> _result = new ArrayList<PublishPostBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PublishPostBean _item = new PublishPostBean();
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                // Nullable text columns map NULL back to null; time and type are read as numbers.
                _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                _item.setValue(_cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue));
                _item.setArticle(_cursor.isNull(_cursorIndexOfArticle) ? null : _cursor.getString(_cursorIndexOfArticle));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No column needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
