package mode

/**
 * How the feed picks its content: from the user's own mix of categories (DEFAULT) or from a
 * source the user switched to instead (CUSTOM). A changed own mix drops back to DEFAULT.
 */
enum class Mode {
    DEFAULT,
    CUSTOM,
}
