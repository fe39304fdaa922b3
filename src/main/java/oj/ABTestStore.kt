package oj

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The A/B test state kept on the device, in the settings store: the variant each test gave this
 * user, and the texts that copy tests set. [reset] drops the stored texts only, so a user keeps
 * the variants already assigned.
 */
class ABTestStore(private val preferences: SharedPreferences) {

    fun storedVariant(testName: String): String? = preferences.getString(variantKey(testName), null)

    /** Stores [variant] for [testName]; null forgets the test's variant. */
    fun setVariant(testName: String, variant: String?) {
        preferences.edit {
            if (variant == null) remove(variantKey(testName)) else putString(variantKey(testName), variant)
        }
    }

    fun putValue(key: String, value: String) {
        preferences.edit { putString(valueKey(key), value) }
    }

    /** Removes every text stored with [putValue]. */
    fun reset() {
        val keys = preferences.all.keys.filter { it.startsWith(VALUE_PREFIX) }
        preferences.edit { keys.forEach { remove(it) } }
    }

    private fun variantKey(testName: String) = "$VARIANT_PREFIX$testName"

    private fun valueKey(key: String) = "$VALUE_PREFIX$key"

    private companion object {
        const val VARIANT_PREFIX = "abtest_variant_com.velmerel.vocabulary_"
        const val VALUE_PREFIX = "abtest_value_com.velmerel.vocabulary_"
    }
}
