package app.events

/** The outcome of restoring earlier purchases: premium came back, or nothing was restored. */
enum class PreviousEvent {
    PremiumRestored,
    NotRestored,
}
