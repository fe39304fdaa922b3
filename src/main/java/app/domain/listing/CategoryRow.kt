package app.domain.listing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One category of the shipped content in one language (table Categories). [batchId] is the row's
 * number, which the category's entries are filed under in CategoryContent; [id] is the category id
 * that the app shows and stores, and [slug] the name it is looked up by.
 */
@Entity(
    tableName = "Categories",
    indices = [Index(value = ["slug", "language"], name = "index_categories_slug_language")]
)
data class CategoryRow(
    @PrimaryKey val batchId: Long,
    val id: String,
    val slug: String,
    val language: String,
    val name: String,
    val flag: String,
    @ColumnInfo(name = "sortOrder") val order: Int,
    val image: String?,
    val color: String?,
    val timestamp: Long,
    val sectionId: Long,
)
