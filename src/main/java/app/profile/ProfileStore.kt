package app.profile

import com.velmerel.Quotes
import utils.sharedPreferences

/** The user's answer on the Beliefs screen; [name] matches the stored key, ignoring case. */
enum class Religion { religious, spiritual, not_religious, prefer_not_to_say }

/** The profile filters the menu's profile screens save (only what the ad rules read). */
data class UserProfile(val religion: Religion?)

/** Reads the profile from the preferences the Beliefs screen writes (settings.BeliefsScreen). */
object ProfileStore {
    private const val KEY_RELIGIOUS = "pref_religiouscom.hrd.vocabulary"

    /** The stored profile; religion is null until the Beliefs screen saved a known answer. */
    fun loadProfile(): UserProfile {
        val stored = Quotes.getContext().sharedPreferences().getString(KEY_RELIGIOUS, null)
        return UserProfile(Religion.values().firstOrNull { it.name.equals(stored, ignoreCase = true) })
    }
}
