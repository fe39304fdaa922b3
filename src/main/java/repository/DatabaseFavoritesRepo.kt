package repository

import app.database.FavoriteQuoteEntity
import app.database.FavoritesDao
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote

/**
 * The favorites of a signed-out user, in the user database's favorites table. A row holds the
 * quote's text with each placeholder written as "*[value]*", the stored form the app parses back
 * into a "*name*" placeholder; a quote is found by that text.
 */
class DatabaseFavoritesRepo(private val dao: FavoritesDao) {

    fun add(userQuote: UserQuote) {
        val text = storedText(userQuote)
        dao.insert(
            FavoriteQuoteEntity(
                id = userQuote.id.ifEmpty { text },
                quote = text,
                createdAt = userQuote.date,
                source = userQuote.source
            )
        )
    }

    fun remove(userQuote: UserQuote) {
        dao.deleteByQuote(storedText(userQuote))
    }

    fun contains(userQuote: UserQuote): Boolean = dao.contains(storedText(userQuote))

    fun count(): Int = dao.count()

    /** Oldest first, as saved. */
    fun getAll(): List<UserQuote> = dao.getAll().map { toUserQuote(it) }

    companion object {
        private const val NAME_KEY = "*name*"
        private val storedPlaceholder = "\\*\\[(.*?)]\\*".toRegex()

        fun storedText(userQuote: UserQuote): String =
            userQuote.placeholder.fold(userQuote.quote) { text, item -> text.replace(item.key, "*[${item.value}]*") }

        /** The first "*[value]*" becomes the "*name*" placeholder, as the preferences store reads it. */
        fun toUserQuote(entity: FavoriteQuoteEntity): UserQuote {
            val match = storedPlaceholder.find(entity.quote)
            val quote = match?.let { entity.quote.replaceFirst(it.value, NAME_KEY) } ?: entity.quote
            val placeholders = match?.let { listOf(Placeholder(NAME_KEY, it.groupValues[1])) } ?: emptyList()
            return UserQuote(
                quote = quote,
                placeholder = placeholders,
                id = entity.id,
                date = entity.createdAt,
                source = entity.source
            )
        }
    }
}
