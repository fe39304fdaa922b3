package app.profile

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.Quotes
import managers.Chip
import storage.PreferencesProvider

object GenderPrefs {
    private fun getContext(): Context = Quotes.getContext()

    private val preferences: SharedPreferences by lazy {
        PreferencesProvider.get(getContext())
    }

    fun saveGender(gender: String) {
        val editor = preferences.edit()
        editor.putString("pref_gendercom.hrd.vocabulary", gender)
        editor.apply()
    }

    fun setGenderUpdated(updated: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("pref_gender_updatedcom.hrd.vocabulary", updated)
        editor.apply()
    }

    @JvmStatic
    val gender: String?
        get() = preferences.getString("pref_gendercom.hrd.vocabulary", "prefer not to say")

    /**
     * The stored gender, "prefer not to say" until one is saved; the same value as gender.
     */
    @JvmName("readGender")
    fun getGender(): String? = gender

    /**
     * Marks that the user has made a gender choice on the gender screen.
     */
    fun setGenderSelected(selected: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("pref_gender_selectedcom.hrd.vocabulary", selected)
        editor.apply()
    }

    fun getGenderOptions(): List<GenderOptions> = GenderOptions.entries

    /** The gender chips, one for each (shown title, selected) pair, in the pairs' order. */
    fun toChipItems(pairs: List<Pair<String, Boolean>>): List<Chip> =
        pairs.map { (title, selected) -> Chip(id = title, titleKey = null, selected = selected) }

    fun setGender(gender: String) {
        val current = this.gender
        val isGenderUpdated = current == gender
        saveGender(gender)
    }

    fun stripGenderSuffix(nameToClear: String): String =
        nameToClear.replace(Regex("[_-]([fm])$"), "")

    fun getGenderSuffix(): String = ""

    fun getSettingsSuffix(): String = getGenderSuffix()

    fun appendGenderSuffix(slug: String): String {
        val suffix = getGenderSuffix()
        // The suffix is added only when it is non-empty and not already at the end, so it is never
        // doubled.
        return if (suffix.isEmpty() || slug.endsWith(suffix)) slug else slug + suffix
    }
}
