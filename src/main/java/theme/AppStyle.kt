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

    /** How the onboarding's welcome shows its character: toon themes show the mascot, the others the Lottie loop. */
    val mascotStyle: app.icons.LottieMascot
        get() = if (buttonStyle == ButtonStyle.Raised) app.icons.LottieMascot.Mascot else app.icons.LottieMascot.Lottie
}

/** Toon themes draw raised buttons. */
fun AppStyle.isToon(): Boolean = buttonStyle == ButtonStyle.Raised
