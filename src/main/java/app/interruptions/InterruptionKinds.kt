package app.interruptions

/** The part of the app an interruption belongs to; a section the app doesn't know is [Unknown]. */
enum class AppSection(val key: String) {
    Home("home"),
    Topics("topics"),
    Practice("practice"),
    Profile("profile"),
    Unknown("");

    companion object {
        fun fromDto(value: String?): AppSection =
            entries.firstOrNull { it != Unknown && it.key.equals(value, ignoreCase = true) } ?: Unknown
    }
}

/** How an interruption presents itself; null for a type the app doesn't know. */
enum class InterruptionType(val key: String) {
    Alert("alert"),
    BottomSheet("bottomSheet"),
    TallBottomSheet("tallBottomSheet"),
    Toast("toast"),
    BadgeButton("badgeButton"),
    Dynamic("dynamic"),
    FullscreenModal("fullscreenModal"),
    Tooltip("tooltip");

    companion object {
        fun fromDto(value: String?): InterruptionType? =
            entries.firstOrNull { it.key.equals(value, ignoreCase = true) }
    }
}

/** The moment an interruption may show: opening the app, a swipe of the feed, a new favorite. */
enum class InterruptionTrigger(val key: String) {
    AppOpen("appOpen"),
    Swipe("swipe"),
    QuoteFavorited("quoteFavorited");

    companion object {
        fun fromDto(value: String?): InterruptionTrigger? =
            entries.firstOrNull { it.key.equals(value, ignoreCase = true) }
    }
}
