package mapper

import catalog.ThemeSelection
import com.velmerel.model.Theme

/** Turns a theme the user picked into the selection the feed shows its quotes with. */
class ThemeSelectionMapper private constructor() {

    /** One chosen theme: the feed shows every quote with it. */
    fun fromTheme(theme: Theme): ThemeSelection = ThemeSelection.Custom(theme.id)

    companion object {
        private val instance = ThemeSelectionMapper()

        fun getInstance(): ThemeSelectionMapper = instance
    }
}
