package app.room.migration;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * AutoMigration 帮助类.
 */
public final class AutoMigrationHelper {
    /**
     * 空实现，不对数据库做任何操作.
     *
     * @param autoMigration   AutoMigration 实例
     * @param sqLiteDatabase  SQLiteDatabase 实例
     */
    public static void applyAutoMigration(AutoMigrationSpec autoMigration,
                                          SupportSQLiteDatabase sqLiteDatabase) {
    }
}
