package com.velmerel.room.content

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One entry of the shipped content (table Content): [text] is what the feed shows ("word @ part of
 * speech"), [word] and [definition] what the word lookups read, and [title], [summary], [content]
 * and [reference] the details that the info screen reads as synonyms, examples, antonyms and
 * origin. Entries that translate each other share a [batchId]; [timestamp], in seconds, orders them.
 */
@Entity(tableName = "Content", indices = [Index(value = ["id"], name = "ContentId_Idx")])
data class Content(
    @PrimaryKey val id: String,
    val batchId: Long,
    val language: String,
    val key: String,
    val text: String,
    val word: String?,
    val definition: String?,
    val title: String,
    val summary: String,
    val content: String,
    val reference: String,
    val timestamp: Long,
)

/** Files an entry under a category (table CategoryContent). */
@Entity(
    tableName = "CategoryContent",
    primaryKeys = ["categoryId", "contentId"],
    indices = [Index(value = ["contentId"], name = "CategoryContentContentId_Idx")]
)
data class CategoryContent(
    val categoryId: Long,
    val contentId: String,
)

/** A section of the topics list (table Sections); its categories name it by sectionId. */
@Entity(tableName = "Sections")
data class SectionRow(
    @PrimaryKey val id: Long,
    val name: String,
    val language: String,
    val position: Int,
)
