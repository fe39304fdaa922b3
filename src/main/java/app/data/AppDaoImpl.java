/*
 * Stores AppRecord rows in the `app` table through Room. The constructor builds one insert, one
 * delete and one update adapter plus a shared delete-by-id statement, all tied to the given
 * RoomDatabase. insert hands the insert adapter to Room's coroutine executor, which runs it inside
 * a transaction. The insert and update bindings share one DateConverter and fill the slots in the
 * same order: id, then name, then the converted created_at, with NULL used for absent values.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.converter.DateConverter;
import app.data.entity.AppRecord;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import kotlin.coroutines.Continuation;

public final class AppDaoImpl implements AppDao {
    private final EntityInsertionAdapter __insertionAdapterOfAppRecord;
    /**
     * Turns createdAt into the string kept in `created_at`; a null result from it is bound as SQL
     * NULL.
     */
    private final DateConverter dateConverter = new DateConverter();
    private final RoomDatabase database;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppRecord;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppRecord;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public AppDaoImpl(RoomDatabase roomDb) {
        database = roomDb;
        __insertionAdapterOfAppRecord = new EntityInsertionAdapter(roomDb) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0, so a record with id 0 is written
                // with NULL in `id`, while id 7 stays 7; OR REPLACE lets a row that clashes with
                // an existing key overwrite it.
                return "INSERT OR REPLACE INTO `app` (`id`,`name`,`created_at`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
                bindRecord(supportSQLiteStatement, (AppRecord) o);
            }

            public void bindRecord(SupportSQLiteStatement supportSQLiteStatement, AppRecord appRecord) {
                // Slot positions are 1-based and must follow the column order of the query above.
                supportSQLiteStatement.bindLong(1, appRecord.getId());
                // A null name goes through bindNull instead of bindString.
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
            }
        };
        __deletionAdapterOfAppRecord = new EntityDeletionOrUpdateAdapter(roomDb) {
            @Override
            public String createQuery() {
                // Only the id is bound, so a delete matches the row by key alone and ignores the
                // other fields.
                return "DELETE FROM `app` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
                bindRecord(supportSQLiteStatement, (AppRecord) o);
            }

            public void bindRecord(SupportSQLiteStatement supportSQLiteStatement, AppRecord appRecord) {
                supportSQLiteStatement.bindLong(1, appRecord.getId());
            }
        };
        __updateAdapterOfAppRecord = new EntityDeletionOrUpdateAdapter(roomDb) {
            @Override
            public String createQuery() {
                // OR ABORT stops this statement when a constraint fails; the id is bound to both
                // slot 1 and slot 4, so a record keeps its own id and only name and created_at
                // change.
                return "UPDATE OR ABORT `app` SET `id` = ?,`name` = ?,`created_at` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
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
                // The fourth slot is the WHERE key; its value must be the same id used in slot 1.
                supportSQLiteStatement.bindLong(4, appRecord.getId());
            }
        };
        __preparedStmtOfDeleteById = new SharedSQLiteStatement(roomDb) {
            @Override
            public String createQuery() {
                // Takes the id as its only parameter; SharedSQLiteStatement lets Room reuse one
                // compiled statement across calls.
                return "DELETE FROM app WHERE id = ?";
            }
        };
    }

    /**
     * Returns the empty, unmodifiable Collections list.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object insert(final AppRecord record, Continuation continuation) {
        // The true flag asks Room to run the Callable in a transaction; the Long it returns
        // becomes the result of the suspended call.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Long call() {
                // setTransactionSuccessful() is reached only if insertAndReturnId() returns without
                // throwing. endTransaction() runs in finally on both paths.
                AppDaoImpl.this.database.beginTransaction();
                try {
                    // Binds the record through bindRecord, runs the insert and returns the row id
                    // SQLite reports.
                    long l = AppDaoImpl.this.__insertionAdapterOfAppRecord.insertAndReturnId(record);
                    AppDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(l);
                } finally {
                    AppDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
