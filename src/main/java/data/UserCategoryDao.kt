package data

import androidx.room.Dao

/**
 * Handed out by SupabaseDaoProvider; no caller queries it yet.
 */
@Dao
interface UserCategoryDao
