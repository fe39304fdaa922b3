/*
 * Reads and writes a few app values in the default SharedPreferences and loads two bundled JSON
 * assets into model objects. The preferences are created lazily from SettingsManager.getContext(),
 * so that context must be ready before any member that touches preferences runs, including
 * loadSeasonalCategories. Both loaders turn any failure into an empty collection, so callers get
 * no error to handle.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.model.Source
import androidx.preference.PreferenceManager
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.jsonObject
import app.model.misc.SeasonalCategory
import serialization.JsonProvider
import app.screen.Logger

object AppDataStore {
    /**
     * Built on first access and then reused for the life of the process.
     */
    private val preferences by lazy { createPreferences() }

    private fun createPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsManager.getContext())


    /**
     * Returns 0 until setDataVersion has stored a value.
     */
    val dataVersion: Int
        get() = preferences.getInt("PREF_DATA_VERSIONcom.hrd.vocabulary", 0)

    fun setDataVersion(version: Int) {
        // apply() writes to disk in the background, but the next read of dataVersion already sees
        // the new value.
        preferences.edit().putInt("PREF_DATA_VERSIONcom.hrd.vocabulary", version).apply()
    }

    @OptIn(ExperimentalSerializationApi::class)
    fun loadSeasonalCategories(context: Context): List<SeasonalCategory> {
        // Any failure is logged and gives an empty list, such as the asset being missing or its
        // JSON not matching SeasonalCategory.
        return try {
            // The stored JSON is cleared; the categories are read from the bundled asset.
            preferences.edit().remove("PREF_SEASONAL_CATEGORIES_JSONcom.hrd.vocabulary").apply()
            val stream = context.assets.open("seasonal_categories.json")

            // use closes the asset stream even when decoding throws.
            stream.use { input ->
                JsonProvider.json.decodeFromStream<List<SeasonalCategory>>(input)
            }
        } catch (exception: Exception) {
            Logger.logException(exception)
            emptyList()
        }
    }

    /**
     * A top-level object such as {"a": {...}, "b": {...}} becomes a map with keys "a" and "b". If
     * any one entry fails to decode, the whole result is an empty map, and unlike
     * loadSeasonalCategories nothing is logged.
     */
    fun loadSources(context: Context): Map<String, Source> {
        return runCatching { context.assets.open("sources.json") }
            .mapCatching { stream ->
                stream.use { it.readBytes().decodeToString() }
            }
            .mapCatching { payload ->
                JsonProvider.json.decodeFromString<JsonElement>(payload).jsonObject
                    .mapValues { (_, value) ->
                        JsonProvider.json.decodeFromJsonElement<Source>(value)
                    }
            }
            .getOrElse { emptyMap() }
    }
}
