/*
 * Holds two static stubs for a SupportSQLiteDatabase: a feature check that ignores its argument
 * and always returns false, and an exec helper that ignores all three arguments and throws
 * UnsupportedOperationException.
 */
package app.sqlite.util;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqliteUtil {
    /**
     * 始终返回 false.
     *
     * @param sqLiteDatabase SQLiteDatabase实例
     * @return false
     */
    public static boolean hasFeature(SupportSQLiteDatabase sqLiteDatabase) {
        return false;
    }

    /**
     * 不支持的操作，调用即抛出 UnsupportedOperationException.
     *
     * @param sqLiteDatabase SQLite
     */
    public static void execUnsupported(SupportSQLiteDatabase sqLiteDatabase,
                                       String msg,
                                       Object[] rsBlock) {
        throw new UnsupportedOperationException();
    }
}
