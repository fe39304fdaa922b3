package com.velmerel.managers

/**
 * The ad counters, the language and the premium check under the names the ad and theme code use;
 * each member reads or writes the same setting in SettingsManager's store.
 */
object Preferences {

    /** The premium check (SettingsManager.isTrue). */
    @JvmStatic
    fun alwaysTrue(): Boolean = SettingsManager.isTrue()

    fun getLanguage(): String = SettingsManager.getLanguage()

    fun getSavedImagesSinceAd(): Int = SettingsManager.getSavedImagesSinceAd()

    fun setSavedImagesSinceAd(value: Int) = SettingsManager.setSavedImagesSinceAd(value)

    fun getThemesCategoriesSelected(): Int = SettingsManager.getThemesCategoriesSelectedSinceAd()

    fun setThemesCategoriesSelected(value: Int) = SettingsManager.setThemesCategoriesSelectedSinceAd(value)

    fun getActionsTriggered(): Int = SettingsManager.getActionsTriggeredSinceAd()

    fun setActionsTriggered(value: Int) = SettingsManager.setActionsTriggeredSinceAd(value)
}
