package mixes

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import serialization.JsonProvider
import java.util.UUID

/** A set of themes the user put together under a name. */
@Serializable
data class ThemeMix(val id: String, val name: String, val themeIds: List<String>)

/**
 * The user's theme mixes, kept as one JSON list in the "theme_mixes" preferences.
 */
class ThemeMixStore(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Every mix, oldest first; an unreadable list reads as none. */
    fun getMixes(): List<ThemeMix> {
        val raw = preferences.getString(KEY_MIXES, null) ?: return emptyList()
        return runCatching { JsonProvider.json.decodeFromString(serializer, raw) }.getOrDefault(emptyList())
    }

    fun getMix(id: String): ThemeMix? = getMixes().firstOrNull { it.id == id }

    /** Stores a new mix under a fresh id and returns it. */
    fun createMix(name: String, themeIds: List<String>): ThemeMix {
        val mix = ThemeMix(UUID.randomUUID().toString(), name, themeIds)
        save(getMixes() + mix)
        return mix
    }

    /** Replaces the name and themes of the mix [id]; returns the stored mix, or null when there is none. */
    fun updateMix(id: String, name: String, themeIds: List<String>): ThemeMix? {
        val mixes = getMixes()
        if (mixes.none { it.id == id }) return null
        val updated = ThemeMix(id, name, themeIds)
        save(mixes.map { if (it.id == id) updated else it })
        return updated
    }

    fun deleteMix(id: String) {
        save(getMixes().filterNot { it.id == id })
    }

    private fun save(mixes: List<ThemeMix>) {
        preferences.edit { putString(KEY_MIXES, JsonProvider.json.encodeToString(serializer, mixes)) }
    }

    private companion object {
        const val PREFERENCES = "theme_mixes"
        const val KEY_MIXES = "mixes"
        val serializer = ListSerializer(ThemeMix.serializer())
    }
}
