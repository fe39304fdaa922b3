/*
 * Keeps the user's gender choice in the default SharedPreferences and adjusts name slugs by
 * suffix. The preferences are opened lazily on first use from Quotes.appContext(), so that context
 * must be ready before any read or write.
 */
package gender

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.Quotes
import prefs.DefaultPreferences

object GenderPrefs {

    private fun createPreferences(): SharedPreferences {
        return DefaultPreferences.get(context)
    }

    private val context: Context
        get() = Quotes.appContext()

    private val preferencesLazy by lazy { createPreferences() }

    private val preferences: SharedPreferences
        get() = preferencesLazy

    fun getQuotes(): List<*> {
        return Genders.all()
    }

    @JvmStatic
    fun getGender(): String? {
        // Returns "prefer not to say" until saveGender has stored a value under this key.
        return preferences.getString("pref_gendercom.hrd.vocabulary", "prefer not to say")
    }

    fun setGender(gender: String) {
        getGender() == gender
        saveGender(gender)
    }

    // Removes a trailing "_f", "_m", "-f" or "-m" from the name.
    fun stripGenderSuffix(nameToClear: String): String {
        // For example, "anna_f" becomes "anna", "max-m" becomes "max" and "lily_x" stays
        // unchanged. Only the last suffix is removed, so "a_f_m" becomes "a_f".
        val endingSeparator = "[_-]([fm])$"
        return Regex(endingSeparator).replace(nameToClear, "")
    }

    fun appendGenderSuffix(slug: String): String {
        val forced = getSuffix()
        // With an empty suffix the slug comes back unchanged, and a slug that already ends in the
        // suffix is not extended a second time.
        if (forced.isEmpty()) {
            return slug
        }

        if (slug.endsWith(forced)) {
            return slug
        }

        return "$slug$forced"
    }

    fun getSuffix(): String {
        return ""

    }

    fun saveGender(gender: String) {
        val edit = preferences.edit()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getGender already sees the new value.
        edit.putString("pref_gendercom.hrd.vocabulary", gender).apply()
    }

    fun setGenderUpdated(updated: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean("pref_gender_updatedcom.hrd.vocabulary", updated).apply()
    }
}
