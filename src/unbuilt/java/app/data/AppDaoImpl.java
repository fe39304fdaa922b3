package app.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.converter.DateConverter;
import app.data.entity.AppRecord;
import p8.i_2;
import p8.j_2;
import p8.s_2;
import p8.y_2;
import wv.f_2;

/**
 * DAO for table `app`. Each adapter binds AppRecord fields by parameter position.
 */
public final class AppDaoImpl implements AppDao {
    private final j_2 __insertionAdapterOfAppRecord;
    private final DateConverter dateConverter = new DateConverter();
    private final s_2 database;
    private final i_2 __deletionAdapterOfAppRecord;
    private final i_2 __updateAdapterOfAppRecord;
    private final y_2 __preparedStmtOfDeleteById;

    public AppDaoImpl(s_2 roomDb) {
        database = roomDb;
        __insertionAdapterOfAppRecord = new j_2(roomDb) {
            @Override
            public String e() {
                // nullif(?, 0) turns id 0 into NULL so SQLite assigns a new rowid. OR REPLACE
                // overwrites any row with the same id.
                return "INSERT OR REPLACE INTO `app` (`id`,`name`,`created_at`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void i(SupportSQLiteStatement supportSQLiteStatement, Object o) {
                bindRecord(supportSQLiteStatement, (AppRecord) o);
            }

            public void bindRecord(SupportSQLiteStatement supportSQLiteStatement, AppRecord appRecord) {
                // Bind order must match the column list: 1 id, 2 name, 3 created_at.
                supportSQLiteStatement.bindLong(1, appRecord.getId());
                if (appRecord.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, appRecord.getName());
                }
                // created_at is stored as a string from DateConverter. A null result binds SQL
                // NULL instead of throwing.
                String storedValue = AppDaoImpl.this.dateConverter.toStoredValue(appRecord.getCreatedAt());
                if (storedValue == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, storedValue);
                }
            }
        };
        __deletionAdapterOfAppRecord = new i_2(roomDb) {
            @Override
            public String e() {
                return "DELETE FROM `app` WHERE `id` = ?";
            }

            @Override
            public void i(SupportSQLiteStatement supportSQLiteStatement, Object o) {
                bindRecord(supportSQLiteStatement, (AppRecord) o);
            }

            public void bindRecord(SupportSQLiteStatement supportSQLiteStatement, AppRecord appRecord) {
                // Only the id is bound. The other record fields do not affect which row is
                // deleted.
                supportSQLiteStatement.bindLong(1, appRecord.getId());
            }
        };
        __updateAdapterOfAppRecord = new i_2(roomDb) {
            @Override
            public String e() {
                // OR ABORT makes a constraint conflict fail the statement rather than replace a
                // row.
                return "UPDATE OR ABORT `app` SET `id` = ?,`name` = ?,`created_at` = ? WHERE `id` = ?";
            }

            @Override
            public void i(SupportSQLiteStatement supportSQLiteStatement, Object o) {
                bindRecord(supportSQLiteStatement, (AppRecord) o);
            }

            public void bindRecord(SupportSQLiteStatement supportSQLiteStatement, AppRecord appRecord) {
                supportSQLiteStatement.bindLong(1, appRecord.getId());
                if (appRecord.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, appRecord.getName());
                }
                String storedValue = AppDaoImpl.this.dateConverter.toStoredValue(appRecord.getCreatedAt());
                if (storedValue == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, storedValue);
                }
                // The WHERE parameter binds the same id as parameter 1, so an update never moves a
                // row to another id.
                supportSQLiteStatement.bindLong(4, appRecord.getId());
            }
        };
        __preparedStmtOfDeleteById = new y_2(roomDb) {
            @Override
            public String e() {
                return "DELETE FROM app WHERE id = ?";
            }
        };
    }

    /**
     * Empty because the DateConverter is created as a field here.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object insert(final AppRecord record, f_2 continuation) {
        return androidx.room.a_2.c(this.database, true, new Callable() {
            @Override
            public Long call() {
                // E() is reached only if l() returns without throwing. i() runs in finally on both
                // paths.
                AppDaoImpl.this.database.e();
                try {
                    long l = AppDaoImpl.this.__insertionAdapterOfAppRecord.l(record);
                    AppDaoImpl.this.database.E();
                    return Long.valueOf(l);
                } finally {
                    AppDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }
}
