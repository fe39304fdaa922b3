package domain

/**
 * The kinds of filter tab on the themes screen.
 */
enum class ThemeFilterType {
    SurpriseMe,
    Create,
    Free,
    Saved,
    Section,
    Recent,
    Random
}
