/*
 * Carries out TagHistoryDao on tag_history_bean, whose rows hold time, tagId, uid and value.
 * Inserts and the clearing delete reuse an adapter and a shared statement built in the
 * constructor. deleteByIds compiles its own statement on each call, because the number of
 * placeholders follows the list. Every write runs in a transaction inside a Single, and getByUid
 * maps one user's rows, sorted by time, back into beans.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.zenrirex.database.bean.TagHistoryBean;
import io.reactivex.Single;

/**
 * Written by hand in the form Room's compiler gives, for AppDatabase_Impl.
 */
public final class TagHistoryDaoImpl implements TagHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TagHistoryBean> __insertionAdapterOfTagHistoryBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TagHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTagHistoryBean = new EntityInsertionAdapter<TagHistoryBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tag_history_bean` (`time`,`tagId`,`uid`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagHistoryBean value) {
                // time is bound as a long; the three text fields go through bindString, which
                // turns null into SQL NULL.
                stmt.bindLong(1, value.getTime());
                bindString(stmt, 2, value.getTagId());
                bindString(stmt, 3, value.getUid());
                bindString(stmt, 4, value.getValue());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tag_history_bean";
            }
        };
    }

    /**
     * Android's string binding takes no null, so a null value is bound with bindNull instead.
     */
    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Single<List<Long>> insertAll(final List<TagHistoryBean> list) {
        return Single.fromCallable(() -> {
            __db.beginTransaction();
            try {
                // One row id per bean in list order; an entry that clashes on its key is replaced.
                // A failure rolls back the whole list, so no partial batch is kept.
                List<Long> _result = __insertionAdapterOfTagHistoryBean.insertAndReturnIdsList(list);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        });
    }

    @Override
    public Single<Integer> deleteByIds(final List<Long> ids) {
        return Single.fromCallable(() -> {
            // Builds one placeholder per id. For ids [5, 9] the text is DELETE FROM
            // tag_history_bean WHERE time IN (?,?), and 5 and 9 are bound to positions 1 and 2.
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM tag_history_bean WHERE time IN (");
            StringUtil.appendPlaceholders(_stringBuilder, ids.size());
            _stringBuilder.append(")");
            // The statement is compiled afresh on every call, since its text changes with
            // ids.size().
            final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
            int _argIndex = 1;
            for (Long _item : ids) {
                // A null id is bound as NULL, which equals no time, so it deletes nothing.
                if (_item == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _item);
                }
                _argIndex++;
            }
            // The delete runs in a transaction after binding. The result counts the rows removed,
            // so ids with no stored row add 0. An empty list gives IN (), which SQLite accepts as
            // matching nothing.
            __db.beginTransaction();
            try {
                final Integer _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        });
    }

    @Override
    public Single<Integer> deleteAll() {
        return Single.fromCallable(() -> {
            // The shared statement goes back in finally after the transaction; the result is how
            // many rows were cleared.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            __db.beginTransaction();
            try {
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
    public Single<List<TagHistoryBean>> getByUid(final String uid) {
        return Single.fromCallable(() -> {
            // A null uid binds NULL, which matches no row; ORDER BY time returns rows in ascending
            // time value.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tag_history_bean WHERE uid = ? ORDER BY time", 1);
            bindString(_statement, 1, uid);
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Indexes are found by name once, before the loop; a missing column throws.
                final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
                final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                // An empty result gives an empty list, not null.
                final List<TagHistoryBean> _result = new ArrayList<TagHistoryBean>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final TagHistoryBean _item = new TagHistoryBean();
                    // tagId, uid and value become null where the column holds NULL.
                    _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                    _item.setTagId(_cursor.isNull(_cursorIndexOfTagId) ? null : _cursor.getString(_cursorIndexOfTagId));
                    _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                    _item.setValue(_cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing and releasing in finally returns the pooled query even if mapping
                // throws.
                _cursor.close();
                _statement.release();
            }
        });
    }

    /**
     * No column needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
