package com.velmerel.managers

/**
 * The local user as the share, onboarding and practice screens see it: the name they entered
 * (UsernameHistory), the stored language, the onboarding state and the selected theme, all read
 * from the stores that hold them. Premium is the stored premium check only.
 */
object UserManager {

    /** The user as analytics events name it. */
    data class User(val name: String)

    fun current(): User = User(getUserName())

    fun currentUser(): User = current()

    fun getUserName(): String = UsernameHistory.getUsernameOrEmpty()

    /**
     * The stored open date (a day in DateFormatter's pattern): the day from which the days towards
     * the return paywall count, as the splash reads it (SettingsManager.openDate).
     */
    fun storedLanguage(): String? = SettingsManager.getDateOpen()

    fun setStoredLanguage(language: String) {
        SettingsManager.setDateOpen(language)
    }

    fun isPremium(): Boolean = SettingsManager.isTrue()

    /** Onboarding is done once the first-time flag has been cleared. */
    fun hasOnboarded(): Boolean = !SettingsManager.isFirstTime()

    fun selectedThemeId(): String = ThemeManager.getSelectedThemeId()
}
