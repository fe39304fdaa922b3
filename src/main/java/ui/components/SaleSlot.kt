package ui.components

/** Where a sale card or slide stands: the profile's topics card and its reminders card. */
enum class SaleSlot {
    PROFILE_TOPICS,
    PROFILE_REMINDERS,
}
