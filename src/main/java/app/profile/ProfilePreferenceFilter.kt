/*
 * Base for filters that patch a UserProfile using the shared preferences passed to them.
 */
package app.profile

import android.content.SharedPreferences

abstract class ProfilePreferenceFilter(
    private val appPreferences: SharedPreferences
) {
    protected val prefs: SharedPreferences
        get() = appPreferences

    abstract fun applyFilter(profile: UserProfile): UserProfile
}
