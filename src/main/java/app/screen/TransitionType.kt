package app.screen

/** How a screen opens and closes: slid in from the side, from the bottom, or with the default fade. */
enum class TransitionType {
    None,
    Horizontal,
    Vertical,
}
