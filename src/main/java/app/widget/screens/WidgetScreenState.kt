package app.widget.screens

import app.model.misc.WidgetType
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.Widget
import catalog.collectThemeIds
import theme.storage.DefaultThemes
import themes.ThemeSource

/** A widget kind the gallery offers: its [type] and the provider class ([widgetClass]) the launcher pins. */
data class WidgetDefinition(
    val type: WidgetType,
    val widgetClass: Class<*>,
)

/**
 * What the widget gallery shows: the offered [widgets], the types placed on the home screen
 * ([activeTypes]), each type's preview theme ([previews]), how many widgets a free user gets
 * ([itemLimit]), whether it still loads, whether it shows the adding guide ([showsHeader], where the
 * launcher can't pin), whether widgets can't be added at all ([isUnsupported]) and whether a card
 * offers "add another" ([isEditMode], where the launcher pins).
 */
data class WidgetScreenState(
    val widgets: List<WidgetDefinition> = emptyList(),
    val activeTypes: Set<WidgetType> = emptySet(),
    val previews: Map<WidgetType, ThemeSource> = emptyMap(),
    val itemLimit: Int = 1,
    val isLoading: Boolean = true,
    val showsHeader: Boolean = false,
    val isUnsupported: Boolean = false,
    val isEditMode: Boolean = false,
) {
    /** Whether premium is active, as the stored state says (read each time the gallery draws). */
    val isPro: Boolean
        get() = SettingsManager.isPremium()
}

/** The theme this widget is drawn with: its own stored theme, else the first theme its selection names that the device has. */
val Widget.widgetPreview: ThemeSource
    get() = theme ?: themeSelected.collectThemeIds().firstNotNullOfOrNull { ServiceLocator.getThemesRepository().getTheme(it) }
        ?: DefaultThemes.INSTANCE.defaultThemeData
