package em

/**
 * The shade laid over a theme's background under its text, as the "#RRGGBBAA" string a theme
 * stores: [S] is the light one that bundled themes take.
 */
enum class OverlayColor(val value: String) {
    S("#00000033"),
}
