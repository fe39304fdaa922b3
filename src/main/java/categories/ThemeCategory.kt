package categories

/** A section of themes on the themes screen: its [id] (the pack a section filter opens) and its [name]. */
data class ThemeCategory(
    val id: String,
    val name: String,
)
