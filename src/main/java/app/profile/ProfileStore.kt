/*
 * Keeps the user profile as JSON in shared preferences. Loading decodes the stored string, then
 * folds it through the commitment filter and then the age filter, and each fills a missing field
 * from its own preference. Saving sends the profile summary to analytics as user properties before
 * it writes the JSON. updateProfile chains loading, transforming and saving.
 */
package app.profile

import android.content.SharedPreferences
import androidx.core.content.edit
import utils.sharedPreferences
import com.velmerel.managers.Analytics
import com.velmerel.managers.AppDependencies
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import serialization.JsonProvider as JsonFormatProvider

object ProfileStore {
    /**
     * A getter, so the preferences are looked up from the app context again on every access.
     */
    private val preferences: SharedPreferences
        get() = AppDependencies.getContext().sharedPreferences()
    
    private const val PROFILE_KEY = "user_profile"
    /**
     * Built on first use with the preferences found at that moment. The list order decides which
     * filter runs first.
     */
    private val filters: List<ProfilePreferenceFilter> by lazy {
        listOf(
            CommitmentFilter(preferences),
            AgeFilter(preferences)
        )
    }
    
    fun loadProfile(): UserProfile {
        val jsonString = preferences.getString(PROFILE_KEY, null)
        return runCatching {
            requireNotNull(jsonString)
        }.mapCatching {
            JsonFormatProvider.json.decodeFromString<UserProfile>(it)
        }.map { baseProfile ->
            filters.fold(baseProfile) { profile, filter ->
                filter.applyFilter(profile)
            }
        }.getOrElse {
            // A missing string, a JSON decode failure or an exception from a filter all end up
            // here and give a default profile.
            UserProfile()
        }
    }
    
    fun saveProfile(profile: UserProfile) {
        // Log to Analytics
        val profileMap = profile.toSummaryMap()

        Analytics.setUserProperties(*profileMap.map { Pair(it.key, it.value as Any) }.toTypedArray())
        
        // If encoding fails nothing is written, although the analytics properties above have
        // already been sent.
        val jsonString = runCatching {
            JsonFormatProvider.json.encodeToString(profile)
        }.getOrNull()
        
        jsonString?.let {
            preferences.edit {
                putString(PROFILE_KEY, it)
            }
        }
    }
    
    /**
     * The updater receives the filtered profile, so an age or commitment filled in from
     * preferences is written into the stored JSON on save.
     */
    fun updateProfile(updater: (UserProfile) -> UserProfile) {
        val currentProfile = loadProfile()
        val updatedProfile = updater(currentProfile)
        saveProfile(updatedProfile)
    }
}
