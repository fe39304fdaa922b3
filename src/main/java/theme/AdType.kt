package theme

/** The ad kind of a placement: its own theme, category or app-icon ad, or the default one. */
enum class AdType {
    Theme,
    Category,
    AppIcon,
    Default,
}
