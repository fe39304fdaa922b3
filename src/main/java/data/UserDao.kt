package data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import entity.UserAppEntity

@Dao
interface UserDao {

    /**
     * Stores the user's app record as read from the server, replacing the stored one.
     */
    @Upsert
    suspend fun upsertUserApp(userApp: UserAppEntity)

    @Update
    suspend fun updateUserApp(userApp: UserAppEntity)

    @Query("DELETE FROM user_app")
    fun clear()
}
