package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The user's own quotes in the user database: the store OwnQuotesManager adds to, lists, checks,
 * counts and removes from, and the rows moved to the account.
 */
@Dao
interface OwnQuotesDao {

    @Query("SELECT * FROM own_quotes ORDER BY createdAt")
    fun getAll(): List<OwnQuoteEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(quote: OwnQuoteEntity)

    @Query("SELECT EXISTS(SELECT 1 FROM own_quotes WHERE id = :id)")
    fun contains(id: String): Boolean

    @Query("SELECT COUNT(*) FROM own_quotes")
    fun count(): Int

    @Query("DELETE FROM own_quotes WHERE id = :id")
    fun delete(id: String)
}
