/*
 * Fills in a profile's missing commitment from a stored preference string. A commitment that is
 * already set is never overwritten. An unmatched stored value leaves the profile as it is.
 */
package app.profile

import android.content.SharedPreferences

class CommitmentFilter(preferences: SharedPreferences) : ProfilePreferenceFilter(preferences) {
    
    fun getPreferenceKey(): String = "pref_commitmentcom.hrd.vocabulary"
    
    override fun applyFilter(profile: UserProfile): UserProfile {
        return if (profile.commitment == null) {
            val storedCommitment = getStoredCommitment()
            if (storedCommitment != null) {
                profile.copy(commitment = storedCommitment)
            } else {
                profile
            }
        } else {
            profile
        }
    }
    
    /**
     * Looks up the CommitmentGroup whose key equals the stored string, and returns null when none
     * matches.
     */
    fun getStoredCommitment(): CommitmentGroup? {
        val commitmentValue = prefs.getString(getPreferenceKey(), "") ?: ""
        return CommitmentGroup.entries.find { it.key == commitmentValue }
    }
}
