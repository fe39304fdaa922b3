package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The recorded game sessions that MistakesManager reads wrong answers from.
 */
@Dao
interface MistakesDao {

    @Query("SELECT * FROM game_sessions ORDER BY practiceDate")
    fun getAll(): List<SessionRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: SessionRecord)
}
