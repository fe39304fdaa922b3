package theme

/** How buttons are drawn: flat fills, or raised with a darker lip below the face. */
enum class ButtonStyle {
    Flat,
    Raised,
}

/**
 * A theme's drawing style. [dark] is the mode the colours were chosen for; [buttonStyle] decides
 * flat or raised (toon) buttons.
 */
class AppStyle(
    val dark: Boolean = false,
    val buttonStyle: ButtonStyle = ButtonStyle.Flat,
) {
    fun isDark(): Boolean = dark
}

/** Toon themes draw raised buttons. */
fun AppStyle.isToon(): Boolean = buttonStyle == ButtonStyle.Raised
