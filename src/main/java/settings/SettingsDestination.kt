package settings

/** A settings screen that other flows send the user to. */
enum class SettingsDestination {
    Reminders,
}
