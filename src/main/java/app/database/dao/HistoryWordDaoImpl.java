/*
 * Carries out HistoryWordDao on the single historyWord column of history_word_bean. The
 * constructor builds one insert adapter and one shared delete statement on the given database. The
 * insert and delete methods run them in a transaction inside a Single, so nothing happens until
 * subscription and each subscription runs again. getAll and getAllLiveData both read through
 * queryAll, which acquires and releases its own pooled query on every call.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.zenrirex.database.bean.HistoryWordBean;
import io.reactivex.Single;

/**
 * Written by hand in the form Room's compiler gives, for AppDatabase_Impl.
 */
public final class HistoryWordDaoImpl implements HistoryWordDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HistoryWordBean> __insertionAdapterOfHistoryWordBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryWordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryWordBean = new EntityInsertionAdapter<HistoryWordBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `history_word_bean` (`historyWord`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryWordBean value) {
                // Android's string binding takes no null, so a null word is stored as SQL NULL.
                if (value.getHistoryWord() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHistoryWord());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM history_word_bean";
            }
        };
    }

    @Override
    public Single<List<Long>> insertArray(final HistoryWordBean... beans) {
        return Single.fromCallable(() -> {
            // All beans of one call share a transaction. If any insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls the whole batch back and
            // the Single reports the error.
            __db.beginTransaction();
            try {
                // Gives one row id per bean, in the order given.
                List<Long> _result = __insertionAdapterOfHistoryWordBean.insertAndReturnIdsList(beans);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        });
    }

    @Override
    public Single<List<Long>> insertList(final List<HistoryWordBean> beans) {
        return Single.fromCallable(() -> {
            __db.beginTransaction();
            try {
                List<Long> _result = __insertionAdapterOfHistoryWordBean.insertAndReturnIdsList(beans);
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
            // The shared statement is taken once per run and handed back in finally, after the
            // transaction ends, so a later call can reuse it. The result counts the deleted rows,
            // 0 for an empty table.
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
    public Single<List<HistoryWordBean>> getAll() {
        // Each subscription reads the table afresh on the subscribing thread.
        return Single.fromCallable(this::queryAll);
    }

    @Override
    public LiveData<List<HistoryWordBean>> getAllLiveData() {
        // Reruns queryAll whenever a write invalidates history_word_bean and the LiveData has
        // active observers; false keeps the read out of a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"history_word_bean"}, false, this::queryAll);
    }

    private List<HistoryWordBean> queryAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history_word_bean", 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looks the column up by name and throws if the result lacks it.
            final int _cursorIndexOfHistoryWord = CursorUtil.getColumnIndexOrThrow(_cursor, "historyWord");
            // getCount only sizes the list; an empty table gives an empty list, not null.
            final List<HistoryWordBean> _result = new ArrayList<HistoryWordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryWordBean _item = new HistoryWordBean();
                _item.setHistoryWord(_cursor.isNull(_cursorIndexOfHistoryWord) ? null : _cursor.getString(_cursorIndexOfHistoryWord));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Releasing in finally returns the pooled query even when mapping a row throws.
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
