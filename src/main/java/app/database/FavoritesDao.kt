package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The favorites kept in the user database, read when they move to the account.
 */
@Dao
interface FavoritesDao {

    @Query("SELECT * FROM favorites ORDER BY createdAt")
    fun getAll(): List<FavoriteQuoteEntity>

    /** A quote saved again replaces its row, so it takes the new date. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favorite: FavoriteQuoteEntity)

    @Query("DELETE FROM favorites WHERE quote = :quote")
    fun deleteByQuote(quote: String): Int

    @Query("SELECT COUNT(*) FROM favorites")
    fun count(): Int

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE quote = :quote)")
    fun contains(quote: String): Boolean
}
