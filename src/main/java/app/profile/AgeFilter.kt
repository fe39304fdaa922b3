/*
 * Fills in a profile's missing age from a stored preference string. The profile is returned
 * unchanged if it already has an age or the stored string matches no AgeGroup key.
 */
package app.profile

import android.content.SharedPreferences

class AgeFilter(preferences: SharedPreferences) : ProfilePreferenceFilter(preferences) {
    
    fun getPreferenceKey(): String = "pref_agecom.hrd.vocabulary"
    
    override fun applyFilter(profile: UserProfile): UserProfile {
        return if (profile.age == null) {
            val storedAge = getStoredAge()
            if (storedAge != null) {
                profile.copy(age = storedAge)
            } else {
                profile
            }
        } else {
            profile
        }
    }
    
    /**
     * Returns null when the stored value is absent or matches no AgeGroup key.
     */
    fun getStoredAge(): AgeGroup? {
        val ageValue = prefs.getString(getPreferenceKey(), "") ?: ""
        return AgeGroup.entries.find { it.key == ageValue }
    }
}
