package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One finished game session in game_sessions; payload holds the session's answers as JSON.
 */
@Entity(tableName = "game_sessions")
data class SessionRecord(
    @PrimaryKey @ColumnInfo(name = "id") val sessionId: String,
    @ColumnInfo(name = "gameType") val modeName: String,
    val score: Int,
    @ColumnInfo(name = "practiceDate") val timestamp: Long,
    @ColumnInfo(name = "practiceType") val source: String,
    @ColumnInfo(name = "answersJson") val payload: String
)
