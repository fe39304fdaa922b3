package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.UserMutedWordEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserMutedWordDao {

    @Query("SELECT * FROM user_muted_words WHERE sync_status = 'pending'")
    fun getPending(): Flow<List<UserMutedWordEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserMutedWordEntity): Long

    @Update
    suspend fun update(entity: UserMutedWordEntity)
}
