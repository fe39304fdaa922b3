package theme

import android.graphics.Typeface
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator
import themes.ThemeSource

/** The typeface a theme's text is drawn in. */
object ThemeFontProvider {

    /**
     * The theme's font as the registered FontsManager loads it (which falls back to the default
     * font when the file is missing); the system default while no FontsManager is registered.
     */
    fun typefaceOf(theme: ThemeSource): Typeface =
        (ServiceLocator.services[FontsManager::class]?.value as? FontsManager)?.getTypeface(theme.fontName)
            ?: Typeface.DEFAULT
}
