/*
 * Carries out MissionDao on mission_bean, whose rows hold time, value and uid. The constructor
 * prepares an insert adapter, a delete adapter matched on time and a shared statement that empties
 * the table. Each write runs its adapter or statement inside one transaction within a Single.
 * queryByUid binds a pooled query on every call and maps each row back to a MissionBean. Nothing
 * touches the database until the returned Single is subscribed.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

import cc.zenrirex.database.bean.MissionBean;
import io.reactivex.Single;

/**
 * Written by hand in the form Room's compiler gives, for AppDatabase_Impl.
 */
public final class MissionDaoImpl implements MissionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MissionBean> __insertionAdapterOfMissionBean;

    private final EntityDeletionOrUpdateAdapter<MissionBean> __deletionAdapterOfMissionBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MissionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMissionBean = new EntityInsertionAdapter<MissionBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `mission_bean` (`time`,`value`,`uid`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MissionBean value) {
                stmt.bindLong(1, value.getTime());
                bindString(stmt, 2, value.getValue());
                bindString(stmt, 3, value.getUid());
            }
        };
        this.__deletionAdapterOfMissionBean = new EntityDeletionOrUpdateAdapter<MissionBean>(__db) {
            @Override
            public String createQuery() {
                // Only time is matched, so a bean with a stored time deletes that row even if its
                // value and uid differ.
                return "DELETE FROM `mission_bean` WHERE `time` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MissionBean value) {
                stmt.bindLong(1, value.getTime());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM mission_bean";
            }
        };
    }

    /**
     * Android's string binding rejects null, so a null string is bound as SQL NULL instead; the
     * insert and the uid query both use this.
     */
    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Single<List<Long>> insert(final MissionBean... beans) {
        return Single.fromCallable(() -> {
            __db.beginTransaction();
            try {
                // One row id per bean in order; a row that clashes on its key is replaced, not
                // kept. A failure rolls back the whole call.
                List<Long> _result = __insertionAdapterOfMissionBean.insertAndReturnIdsList(beans);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        });
    }

    @Override
    public Single<Integer> delete(final MissionBean... beans) {
        return Single.fromCallable(() -> {
            __db.beginTransaction();
            try {
                // handleMultiple runs the delete once per bean and sums the affected rows, so a
                // time that is not stored adds 0: two stored times and one unknown give 2.
                final Integer _result = __deletionAdapterOfMissionBean.handleMultiple(beans);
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
            // Takes the shared statement, which goes back in finally once the transaction has
            // ended; the result is the number of rows removed.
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
    public Single<List<MissionBean>> queryByUid(final String uid) {
        return Single.fromCallable(() -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mission_bean WHERE uid = ?", 1);
            // A null uid binds NULL, and uid = NULL is never true in SQL, so the list comes back
            // empty.
            bindString(_statement, 1, uid);
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Indexes are found by name once, before the loop; a missing column throws.
                final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                final List<MissionBean> _result = new ArrayList<MissionBean>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MissionBean _item = new MissionBean();
                    // time is read as a plain long, and value and uid become null where the column
                    // holds NULL.
                    _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                    _item.setValue(_cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue));
                    _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
                // The pooled query goes back in finally, even when a row fails to map.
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
