package domain

/**
 * Where a theme of the first theme model comes from: one of the app's own themes ([Default]) or one
 * the user made or edited in the theme editor ([Custom]).
 */
enum class ThemeStyle {
    Default,
    Custom,
}
