package app.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import entity.UserQuoteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserQuoteDao {

    @Query("SELECT * FROM user_quotes_v2 WHERE id = :id")
    suspend fun findQuote(id: String): UserQuoteEntity?

    @Query("SELECT * FROM user_quotes_v2 WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserQuoteEntity>>

    @Update
    suspend fun update(entity: UserQuoteEntity)

    @Query("DELETE FROM user_quotes_v2")
    fun clear()
}
