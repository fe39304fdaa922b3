package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserOwnQuoteFavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserOwnQuoteFavoriteDao {

    @Query("SELECT * FROM user_own_quote_favorites WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserOwnQuoteFavoriteEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserOwnQuoteFavoriteEntity): Long

    @Update
    suspend fun update(entity: UserOwnQuoteFavoriteEntity)

    @Query("DELETE FROM user_own_quote_favorites")
    fun clear()
}
