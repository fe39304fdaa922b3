/*
 * Helpers that classify, key and fill UserQuote values. fillEmptyPlaceholders makes Name
 * placeholders through toPlaceholder, and quoteKey appends placeholder values, so one quote filled
 * with different names gets different keys.
 */
package app.model.misc

import app.uuid.AccountManager
import com.velmerel.content.sources.RemoteQuoteDto
import com.velmerel.managers.CategoryManager2
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import placeholders.PlaceholderType
import placeholders.containsPlaceholder

fun UserQuote.isAdQuote(): Boolean {
    return this.quote.contains("SHOW AD #")
}

fun UserQuote.isFirstSwipeQuote(): Boolean {
    return this.id == "FirstSwipe"
}

/**
 * A quote with no categories counts as non-language; any one of the three language ids makes it
 * false.
 */
fun UserQuote.isNonLanguageQuote(): Boolean {
    val languageCategoryIds = setOf("spanish", "french-words", "german-words")
    val quoteCategoryIds = CategoryManager2.instance.getQuoteCategories(listOf(this.id))[this.id] ?: listOf()
    if (quoteCategoryIds.isEmpty()) return true

    for (categoryId in quoteCategoryIds) {
        if (languageCategoryIds.contains(categoryId)) return false
    }

    return true
}

fun String.substringAfterUnderscore(): String = substringAfter("_")

fun UserQuote.quoteKey(): String {
    // Without an id, the text is used instead: id "", quote "Hi" and values A and B give
    // "text:Hi|A|B".
    val keyPartId = id.ifEmpty { "text:$quote" }
    val keyPartPlaceholders = placeholder.joinToString(separator = "") { "|${it.value}" }
    return keyPartId + keyPartPlaceholders
}

// Quotes that expect a placeholder but have none get one from the generator.
fun List<UserQuote>.fillEmptyPlaceholders(generator: () -> String?): List<UserQuote> {
    return map {
        // A quote is kept as is when its text needs no placeholder or already has one; a null or
        // empty generator result adds none.
        if (!it.quote.containsPlaceholder() || it.placeholder.isNotEmpty()) it
        else it.copy(placeholder = listOfNotNull(generator().toPlaceholder()))
    }
}

fun String?.toPlaceholder(): Placeholder? {
    if (this.isNullOrEmpty()) return null
    return Placeholder(PlaceholderType.Name.key, this)
}

fun String.toUniqueKey(): String {
    // Strings holding "_" pass unchanged; "abc" becomes "ABC_" plus a new id.
    if (this.contains("_")) return this
    return "${this.uppercase()}_${AccountManager.instance.newUuid()}"
}

fun <T> List<T>.passThrough(): List<T> {
    return this
}

fun RemoteQuoteDto.toUserQuote(): UserQuote =
    UserQuote(
        id = this.id,
        quote = this.quote,
        userId = this.userId
    )
