package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import app.model.DateRangeTag
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import utils.appPreferences

/**
 * The For You section's inputs, kept in the app preferences: the dated categories (each shown
 * between two days of the year) and the safe pool of category ids that fills the section.
 */
object SectionPreferences {
    private const val PREF_DATED = "pref_sections_dated"
    private const val PREF_SAFE = "pref_sections_safe"

    /** The stored dated categories; empty when none are stored or the stored JSON doesn't parse. */
    fun getDated(context: Context): List<DateRangeTag> {
        val json = appPreferences(context).getString(PREF_DATED, null) ?: return emptyList()
        val type = TypeToken.getParameterized(List::class.java, DateRangeTag::class.java).type
        return runCatching { Gson().fromJson<List<DateRangeTag>?>(json, type) }.getOrNull().orEmpty()
    }

    fun saveDated(context: Context, dated: List<DateRangeTag>) {
        appPreferences(context).edit { putString(PREF_DATED, Gson().toJson(dated)) }
    }

    /** The stored safe pool, in stored order. */
    fun getSafe(context: Context): List<String> =
        appPreferences(context).getString(PREF_SAFE, null).orEmpty()
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    fun saveSafe(context: Context, categoryIds: List<String>) {
        appPreferences(context).edit { putString(PREF_SAFE, categoryIds.joinToString(",")) }
    }
}
