package app.entity

/**
 * One entry of the account's muted list: its row [id], the muted text ([word]) and its [type]
 * (MutedType's name, "muted" for a muted word).
 */
data class MutedItem(
    val id: String,
    val word: String,
    val type: String,
)
