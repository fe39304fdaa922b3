package app.database

/**
 * A collection row with the quote rows it holds, written together by CollectionsDao.insertAll.
 */
data class SavedCollectionWithQuotes(
    val collection: SavedCollectionEntity,
    val quotes: List<SavedCollectionQuoteEntity>
)
