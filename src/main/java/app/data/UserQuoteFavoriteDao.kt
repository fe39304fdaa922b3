package app.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import entity.UserQuoteFavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserQuoteFavoriteDao {

    @Query("SELECT * FROM user_quote_favorites_v2 WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserQuoteFavoriteEntity>>

    @Update
    suspend fun update(entity: UserQuoteFavoriteEntity)

    @Query("DELETE FROM user_quote_favorites_v2")
    fun clear()
}
