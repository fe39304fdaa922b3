package app.database

import androidx.room.Dao
import androidx.room.Query

/**
 * The favorites kept in the user database, read when they move to the account.
 */
@Dao
interface FavoritesDao {

    @Query("SELECT * FROM favorites ORDER BY createdAt")
    fun getAll(): List<FavoriteQuoteEntity>
}
