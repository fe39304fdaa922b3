package app.uuid;

import app.data.AppDao;
import app.data.TaskDao;
import data.UserCategoryDao;
import app.data.UserCollectionDao;
import data.UserDao;
import app.data.UserMutedWordDao;
import app.data.UserOwnQuoteCollectionDao;
import app.data.UserOwnQuoteDao;
import app.data.UserOwnQuoteFavoriteDao;
import app.data.UserQuoteCollectionDao;
import app.data.UserQuoteDao;
import app.data.UserQuoteFavoriteDao;

import com.velmerel.AppModule;
import com.velmerel.supabase.dao.PendingOperationDao;
import com.velmerel.supabase.database.SupabaseDatabase;

import java.time.OffsetDateTime;

/**
 * Every getter resolves the database through AppModule on each call. No reference is cached here.
 */
public abstract class SupabaseDaoProvider {
    public static final AppDao getAppDao() {
        return getSupabaseDatabase().appDao();
    }

    public static final SupabaseDatabase getSupabaseDatabase() {
        return AppModule.INSTANCE.getSupabaseDatabase();
    }

    /**
     * Returns the same DAO as getUserMutedWordDao, since both call userMutedWordDao().
     */
    public static final UserMutedWordDao getMutedWordDao() {
        return getSupabaseDatabase().userMutedWordDao();
    }

    public static final TaskDao getTaskDao() {
        return getSupabaseDatabase().taskDao();
    }

    public static final UserCategoryDao getUserCategoryDao() {
        return getSupabaseDatabase().userCategoryDao();
    }

    public static final UserCollectionDao getUserCollectionDao() {
        return getSupabaseDatabase().userCollectionDao();
    }

    public static final UserDao getUserDao() {
        return getSupabaseDatabase().userDao();
    }

    public static final UserMutedWordDao getUserMutedWordDao() {
        return getSupabaseDatabase().userMutedWordDao();
    }

    /**
     * The muted words table that the account's sync sends: new mutes are written to it as pending
     * rows (the same DAO as getUserMutedWordDao).
     */
    public static final UserMutedWordDao getRemoteDao() {
        return getSupabaseDatabase().userMutedWordDao();
    }

    /** The same muted words table, as the device reads and deletes its rows. */
    public static final UserMutedWordDao getLocalDao() {
        return getSupabaseDatabase().userMutedWordDao();
    }

    public static final UserOwnQuoteCollectionDao getUserOwnQuoteCollectionDao() {
        return getSupabaseDatabase().userOwnQuoteCollectionDao();
    }

    public static final UserOwnQuoteDao getUserOwnQuoteDao() {
        return getSupabaseDatabase().userOwnQuoteDao();
    }

    public static final UserOwnQuoteFavoriteDao getUserOwnQuoteFavoriteDao() {
        return getSupabaseDatabase().userOwnQuoteFavoriteDao();
    }

    public static final UserQuoteCollectionDao getUserQuoteCollectionDao() {
        return getSupabaseDatabase().userQuoteCollectionDao();
    }

    public static final UserQuoteDao getUserQuoteDao() {
        return getSupabaseDatabase().userQuoteDao();
    }

    public static final UserQuoteFavoriteDao getUserQuoteFavoriteDao() {
        return getSupabaseDatabase().userQuoteFavoriteDao();
    }

    /**
     * The signed-in account's favorite marks kept on this device (the favorites cache reads
     * through it).
     */
    public static final UserQuoteFavoriteDao getLocalSource() {
        return getSupabaseDatabase().userQuoteFavoriteDao();
    }

    /**
     * The account's saved quotes as mirrored from the server.
     */
    public static final UserQuoteDao getRemoteSource() {
        return getSupabaseDatabase().userQuoteDao();
    }

    /**
     * The queue of changes still to be sent to the server.
     */
    public static final PendingOperationDao getSyncSource() {
        return getSupabaseDatabase().pendingOperationDao();
    }

    /**
     * Returns the same DAO as getLocalSource, since both call userQuoteFavoriteDao().
     */
    public static final UserQuoteFavoriteDao getFavoritesSource() {
        return getSupabaseDatabase().userQuoteFavoriteDao();
    }

    /**
     * The favorite marks on the quotes the user wrote.
     */
    public static final UserOwnQuoteFavoriteDao getAuxiliarySource() {
        return getSupabaseDatabase().userOwnQuoteFavoriteDao();
    }

    /**
     * Uses whole seconds times 1000, so an instant 1.75 s past the epoch gives 1000, not 1750. A
     * null input falls back to the current wall-clock time.
     */
    public static final long toEpochMillis(OffsetDateTime offsetDateTime) {
        return offsetDateTime != null ? offsetDateTime.toEpochSecond() * 1000 : System.currentTimeMillis();
    }
}
