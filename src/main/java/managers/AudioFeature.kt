package managers

import com.velmerel.managers.SettingsManager

/** Whether the sound of a theme with audio can be heard. */
object AudioFeature {

    /** True while the theme sound volume the sound settings store is above zero. */
    fun isEnabled(): Boolean = SettingsManager.getThemeSoundVolume() > 0f
}
