package gender

import com.velmerel.Quotes
import storage.PreferencesProvider

/**
 * The gender the user chose on the gender screen, read from the preference the profile's gender
 * settings write; "prefer not to say" until one is saved.
 */
object GenderStore {
    private const val KEY = "pref_gendercom.hrd.vocabulary"
    private const val NOT_SAID = "prefer not to say"

    fun current(): String =
        PreferencesProvider.get(Quotes.getContext()).getString(KEY, NOT_SAID) ?: NOT_SAID
}
