package domain

/** How a category's icon is drawn; its name is stored in Category.displayStyle. */
enum class DisplayType {
    EMOJI
}
