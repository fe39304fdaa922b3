package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.screen.Logger
import com.velmerel.model.Source
import app.model.misc.SeasonalCategory
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.jsonObject
import serialization.JsonProvider as JsonFormatProvider

/**
 * Loads seasonal categories and sources from the bundled asset JSON files and keeps the
 * data version in preferences.
 *
 * - Consumes only local assets/seasonal_categories.json and assets/sources.json.
 * - Clears any cached seasonal categories JSON.
 */
object WordValidator {
    /**
     * Created lazily on first use, so AppContextHolder.context must be set before any method here
     * touches preferences.
     */
    private val preferences by lazy { createPreferences() }

    private fun createPreferences(): SharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    /**
     * Returns 0 when no data version has been stored yet.
     */
    fun getDataVersion(): Int = preferences.getInt("PREF_DATA_VERSIONcom.hrd.vocabulary", 0)
    fun setDataVersion(value: Int) = preferences.edit().putInt(
        "PREF_DATA_VERSIONcom.hrd.vocabulary",
        value
    ).apply()

    // Seasonal categories are not persisted; any cached copy is cleared on each load.
    fun loadSeasonalCategories(context: Context): List<SeasonalCategory> {
        // Clear previous seasonal cache if exists
        try {
            // If the cached entry cannot be removed, the method returns an empty list without
            // reading the asset.
            preferences.edit { remove("PREF_SEASONAL_CATEGORIES_JSONcom.hrd.vocabulary") }
        } catch (e: Exception) {
            Logger.error(e)
            return emptyList()
        }
        val input = try {
            context.assets.open("seasonal_categories.json")
        } catch (e: Exception) {
            Logger.error(e)
            return emptyList()
        }

        return try {
            // use closes the asset stream even when decoding throws. Any decoding error yields an
            // empty list.
            input.use {
                JsonFormatProvider.json.decodeFromStream(ListSerializer(SeasonalCategory.serializer()), it)
            }
        } catch (e: Exception) {
            Logger.error(e)
            emptyList()
        }
    }

    /**
     * Catches Throwable, so a missing asset, a malformed file or a single bad entry all produce an
     * empty map rather than a partial one.
     */
    fun loadSources(context: Context): Map<String, Source> = try {
        val json = context.assets.open("sources.json").use { stream -> stream.readBytes().decodeToString() }
        // The top level must be a JSON object. Each key becomes a map key, and its value is
        // decoded as a Source.
        JsonFormatProvider.json.decodeFromString(JsonElement.serializer(), json)
            .jsonObject
            .mapValues { (_, value) ->
                JsonFormatProvider.json.decodeFromJsonElement(Source.serializer(), value)
            }
    } catch (throwable: Throwable) {
        emptyMap()
    }

}
