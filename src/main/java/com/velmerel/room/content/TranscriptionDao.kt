package com.velmerel.room.content

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * How an entry's word is pronounced (table Transcriptions): its IPA and, where the content has one,
 * a plain-letter respelling. Keyed by the entry ([contentId]); [word] and [language] let a word be
 * looked up without its entry.
 */
@Entity(
    tableName = "Transcriptions",
    indices = [Index(value = ["word", "language"], name = "TranscriptionsWord_Idx")]
)
data class TranscriptionRow(
    @PrimaryKey val contentId: String,
    val word: String,
    val language: String,
    val ipa: String?,
    val respelling: String?,
)

@Dao
interface TranscriptionDao {
    @Query("SELECT * FROM Transcriptions WHERE contentId = :contentId")
    fun findByContentId(contentId: String): TranscriptionRow?

    /** The first transcription of [word] (any letter case) in [language]. */
    @Query("SELECT * FROM Transcriptions WHERE word = :word COLLATE NOCASE AND language = :language ORDER BY contentId LIMIT 1")
    fun findByWord(word: String, language: String): TranscriptionRow?
}
