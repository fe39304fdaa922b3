/*
 * Keeps the app's theme selection as JSON in preferences under "theme_selection" and reads it back
 * with two fallbacks: a selection rebuilt from the stored current theme, then the default theme as
 * a Custom selection. Each save also records Custom theme ids in a recent list capped at 21 and
 * pushes the new selection into every standard widget. Random picks use the repository, a recent
 * "surprise me" list capped at 3 and the access check. The object also builds the filter tabs for
 * the themes screen and downloads a theme's video into filesDir.
 */
package com.velmerel.managers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.edit
import themes.ThemeSource as ThemeData
import catalog.ThemeSelection
import catalog.collectThemeIds
import categories.ThemeCategory
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Theme
import com.velmerel.model.themes.ThemeFiltersPreview
import com.velmerel.model.themes.ThemeMedia
import com.velmerel.model.themes.ThemeOption
import theme.storage.DefaultThemes
import themes.ThemesRepository
import com.velmerel.view.themes.ThemeContext
import debugging.logValue
import domain.ThemeFilter
import domain.ThemeFilterType
import app.model.misc.BackgroundType as ThemeMediaType
import domain.ThemeStyle
import app.model.misc.WidgetType
import serialization.JsonProvider
import serialization.appJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import mapper.ThemeSelectionMapper
import media.MediaFormat
import media.MediaType
import media.UrlFactory
import okhttp3.Request
import com.velmerel.vocabulary.R
import storage.AppPreferences
import util.copyToFile
import utils.decodeList
import utils.logDebug
import utils.logFailure
import utils.putStringList
import utils.randomSeed
import utils.toArrayList
import java.io.File
import kotlin.random.Random

object ThemeManager {

    /**
     * Built when the object is first accessed, so AppContextHolder must already supply a context
     * by then.
     */
    private val preferences = AppPreferences.create(getContext())
    /**
     * Only toSelection locks on this, so mapper calls never overlap.
     */
    private val lock = Any()

    private fun getContext(): Context = AppContextHolder.getContext()

    /**
     * Reads the selection once and gives that same value to every widget of the standard type
     * before asking each one to redraw.
     */
    private fun updateStandardWidgets() {
        val selection = getSelection()
        val widgets = WidgetManager.getWidgets()
        widgets.forEach { w ->
            if (w.type == WidgetType.standard) {
                WidgetManager.updateWidget(w.copy(themeSelected = selection))
                WidgetManager.sendWidgetUpdate(getContext(), w)
            }
        }
    }

    /**
     * The event name depends on isStart, and the map always holds the theme id and the current
     * epoch time. "Error" is added only when e is non-null, so a start call made with null sends
     * just those two entries.
     */
    fun traceAssetDownload(isStart: Boolean, themeId: String, e: Throwable?) {
        logDebug("ThemesRepository", "traceAssetDownload")
        val type =
            if (isStart) "App - Theme Asset Download Start" else "App - Theme Asset Download Ended"
        val map = buildMap<String, Any?> {
            put("Theme", themeId)
            put("Time", System.currentTimeMillis())
            if (e != null) {
                logDebug("ThemesRepository", "traceAssetDownload ERROR -> ${e.localizedMessage}")
                put("Error", e.localizedMessage)
            }
        }
        Analytics.trackEvent(type, map)
    }

    // Maps downloaded byte counts to a percentage of the total size.
    fun Flow<Long>.toPercentage(total: Long): Flow<Long> = map { it * 100 / total }

    /**
     * Runs on the IO dispatcher and fetches with a blocking execute(). Any failure (network,
     * non-2xx code, missing body, copy error) passes through logFailure and ends as null. Success
     * returns a file Uri for the copy under filesDir.
     */
    suspend fun downloadAsset(theme: BackgroundTheme): Uri? = withContext(Dispatchers.IO) {
        val url = UrlFactory.create(MediaType.Video(theme.value.orEmpty(), MediaFormat.Video)).toString()
        Log.d("ThemeManager", "download: $url")
        val file = File(getContext().filesDir, ThemePaths.videoPath(theme.value))
        // Creates the themes/assets directories so copyToFile has somewhere to write.
        file.parentFile?.mkdirs()

        val client = AppContextHolder.getHttpClient()
        val request = Request.Builder().url(url).get().build()
        runCatching { client.newCall(request).execute() }
            .mapCatching { resp ->
                if (!resp.isSuccessful) {
                    // The response is closed here because this path throws before the body reaches
                    // use {}, which would otherwise close it.
                    resp.close()
                    throw Exception("code ${resp.code}")
                }
                // A null body throws inside mapCatching, so the call returns null instead of
                // crashing.
                resp.body!!
            }
            .mapCatching { body -> body.use { copyToFile(it.byteStream(), file) } }
            .let { logFailure(it) }
            .mapCatching { Uri.fromFile(file) }
            .getOrNull()
    }

    /**
     * Theme selections fall back from their own ids to the section's repository ids, then to the
     * default id, so that branch never draws from an empty list. A Random selection calls random()
     * directly, which throws on an empty list.
     */
    fun getSelectedThemeId(): String {
        val s = getSelection()
        return when (s) {
            is ThemeSelection.Theme -> {
                // The cast throws if no ThemesRepository is registered, because the lookup result
                // is cast without a null check.
                val repository = AppContextHolder.getServices()[ThemesRepository::class]?.value as ThemesRepository
                val candidate = s.themeIds
                    .ifEmpty { repository.getThemeIds(s.sectionId) }
                    .ifEmpty { listOf(DefaultThemes.INSTANCE.getDefaultThemeData().id) }
                candidate.random()
            }
            is ThemeSelection.Random -> s.themeIds.random()
            is ThemeSelection.Custom -> s.themeId
        }
    }

    /**
     * Ids the repository can't resolve are dropped, and the set removes duplicates so each theme
     * is equally likely. If nothing resolves, the default theme data is returned.
     */
    fun getSelectedThemes(): ThemeData {
        val repository = AppContextHolder.getServices()[ThemesRepository::class]?.value as ThemesRepository
        val list = getSelection().collectThemeIds()
            .mapNotNull { id -> repository.getTheme(id) }
            .toSet()
        val safe = list.ifEmpty { listOf(DefaultThemes.INSTANCE.getDefaultThemeData()) }
        return safe.random()
    }

    /**
     * Tab order is SurpriseMe, Create, Free, Saved, one Section per category in input order,
     * Recent, then Random. For example, a Wallpaper context with no last-accessed themes,
     * Preferences.alwaysTrue() true, two categories and one distinct recent id yields Section,
     * Section, Random.
     */
    fun buildFilters(
        context: Context,
        filters: List<ThemeCategory>,
        themeContext: ThemeContext?,
        hasLastAccessedThemes: Boolean
    ): List<ThemeFilter> {
        val list = mutableListOf<ThemeFilter>()

        if (hasLastAccessedThemes) list.add(ThemeFilter(ThemeFilterType.SurpriseMe, context.getString(R.string.surprise_me), R.drawable.ic_surprise_me))

        if (themeContext != ThemeContext.Wallpaper)
            list.add(ThemeFilter(ThemeFilterType.Create, context.getString(R.string.create_theme), R.drawable.ic_create_theme))

        if (!Preferences.alwaysTrue())
            list.add(ThemeFilter(ThemeFilterType.Free, context.getString(R.string.free_themes),))

        if (themeContext != ThemeContext.Wallpaper) list.add(ThemeFilter(ThemeFilterType.Saved, context.getString(R.string.saved_themes),))
        filters.forEach { pack ->
            list.add(
                ThemeFilter(
                    type = ThemeFilterType.Section,
                    name = pack.name,
                    packId = pack.id,
                )
            )
        }
        // Recent ids can repeat, so they are deduplicated first; ["a","a"] counts as one and adds
        // no Recent tab.
        if (getLastThemes().distinct().size > 1)
            list.add(
                ThemeFilter(
                    type = ThemeFilterType.Recent,
                    name = context.getString(R.string.recent_themes),
                )
            )

        list.add(ThemeFilter(ThemeFilterType.Random, context.getString(R.string.random_theme), R.drawable.ic_random_theme))

        return list.toList()
    }

    /**
     * The ids and the options come from one shuffled list, so they stay in the same order. The
     * seed comes from randomSeed().
     */
    fun buildTransparentPreview(): ThemeFiltersPreview {
        val random = Random(randomSeed())
        val filters = toArrayList(getTransparentFilters().shuffled(random))
        val tabName = getContext().getString(R.string.transparent_filters)
        return ThemeFiltersPreview(
            "transparent_filter",
            filters.map(ThemeOption::id),
            filters,
            tabName
        )
    }

    /**
     * All six options use the transparent media type with their own id as the media name. Only the
     * first has no value; the other five carry the same value string.
     */
    fun getTransparentFilters(): List<ThemeOption> {
        val transparent = ThemeMediaType.transparent
        return listOf(
            ThemeOption(
                id = "transparent",
                filterId = "transparent",
                media = ThemeMedia(transparent, "transparent")
            ),
            ThemeOption(
                id = "transparent-neonprisma",
                filterId = "transparent-neonprisma",
                value = "#FFFFFFFF",
                media = ThemeMedia(transparent, "transparent-neonprisma")
            ),
            ThemeOption(
                id = "transparent-impactbox",
                filterId = "transparent-impactbox",
                value = "#FFFFFFFF",
                media = ThemeMedia(transparent, "transparent-impactbox")
            ),
            ThemeOption(
                id = "transparent-neonitalic",
                filterId = "transparent-neonitalic",
                value = "#FFFFFFFF",
                media = ThemeMedia(transparent, "transparent-neonitalic")
            ),
            ThemeOption(
                id = "transparent-timesregular",
                filterId = "transparent-timesregular",
                value = "#FFFFFFFF",
                media = ThemeMedia(transparent, "transparent-timesregular")
            ),
            ThemeOption(
                id = "transparent-boldblack",
                filterId = "transparent-boldblack",
                value = "#FFFFFFFF",
                media = ThemeMedia(transparent, "transparent-boldblack")
            )
        )
    }

    // Falls back to the current theme's selection, then to the default theme.
    /** The theme selection the feed shows now (the same as [getSelection]). */
    fun currentTheme(): ThemeSelection = getSelection()

    /** The themes whose fonts the feed shows now (the selection); a widget preview takes the first the device has. */
    fun selectedFonts(): ThemeSelection = getSelection()

    /**
     * A missing key reads as "", which fails decoding and triggers the rebuild, as does any read
     * error. If the rebuild or its save throws too, the default id is returned as a Custom
     * selection without being saved.
     */
    fun getSelection(): ThemeSelection {
        return runCatching { preferences.getString("theme_selection", "") ?: "" }
            .mapCatching { raw -> appJson.decodeFromString<ThemeSelection>(raw) }
            .recoverCatching {
                val fresh = toSelection(getCurrentTheme())
                // Saving the rebuilt value lets the next call decode it directly. Saving also
                // refreshes the widgets and, for a Custom selection, adds its id to the recent
                // list.
                saveSelection(fresh)
                fresh
            }
            .getOrElse { ThemeSelection.Custom(DefaultThemes.INSTANCE.getDefaultThemeData().id) }
    }

    /**
     * The selection is written first because updateStandardWidgets reads it back through
     * getSelection. Call flush() to force the write to disk.
     */
    fun saveSelection(selection: ThemeSelection) {
        preferences.edit {
            putString(
                "theme_selection",
                appJson.encodeToString(selection)
            )
        }
        if (selection is ThemeSelection.Custom) addLastTheme(selection.themeId)
        updateStandardWidgets()
    }

    /**
     * Stored JSON is parsed with Gson, and the default theme is used when the key is absent. The
     * result passes through toEditedThemeIfNeeded and is logged by name before being returned.
     */
    fun getCurrentTheme(): Theme {
        val theme = preferences.getString("pref_theme_com.velmerel.vocabulary", null)
            ?.let { JsonProvider.gson.fromJson(it, Theme::class.java) }
            ?: getFallbackTheme()

        return logValue(theme.toEditedThemeIfNeeded(), "Theme") { it.name }
    }

    /**
     * Returns null when nothing is stored; otherwise the style is always forced to Custom.
     */
    fun getEditedTheme(): Theme? {
        val editedTheme = preferences.getString("pref_edit_theme_com.velmerel.vocabulary", null)
        return editedTheme?.let {
            logDebug("ThemeManager", "JSON: $it")
            JsonProvider.gson.fromJson(it, Theme::class.java).copy(style = ThemeStyle.Custom)
        }
    }

    private fun getRecentSurpriseMe(): List<String> =
        decodeList(
            preferences.getString(
                "pref_surprise_me_recent_com.velmerel.vocabulary",
                null
            )
        )

    /**
     * addLastTheme writes under this same key, so the two must stay in step.
     */
    fun getLastThemes(): List<String> =
        decodeList(preferences.getString("pref_last_themes_idcom.hrd.vocabulary", null))

    /**
     * Prepends without removing an existing copy, so duplicates can build up. With 21 stored ids,
     * adding x keeps x plus the first 20.
     */
    private fun addLastTheme(themeId: String) {
        val themes = getLastThemes().toMutableList().apply {
            add(0, themeId)
        }
        preferences.edit {
            putStringList(
                "pref_last_themes_idcom.hrd.vocabulary",
                themes.take(21)
            )
        }
    }

    /**
     * Reads a comma-separated string and returns an empty list when the key is absent. A stored
     * empty string splits into one empty id.
     */
    fun getRandomThemeIds(): List<String> =
        preferences.getString("pref_theme_random_com.velmerel.vocabulary", null)
            ?.split(",")
            .orEmpty()

    /**
     * Passes when Preferences.alwaysTrue() holds, when the theme is free, or when it is the
     * default theme.
     */
    private fun isAccessible(theme: ThemeOption): Boolean =
        Preferences.alwaysTrue() || theme.isFree || theme.id == DefaultThemes.INSTANCE.getDefaultThemeData().id

    /**
     * Recent "surprise me" ids are excluded only when more than five themes are eligible; the last
     * accessed id is always excluded at first. If that leaves nothing, only the last accessed id
     * is excluded. For example, eligible [a,b,c] with last "a" gives b or c. Eligible [a] with
     * last "a" gives null.
     */
    fun pickRandomTheme(
        themes: List<ThemeOption>,
        lastAccessedThemeId: String?
    ): ThemeOption? {
        val eligible = themes.filter { isAccessible(it) }
        if (eligible.isEmpty()) return null

        val blockedIds = buildSet {
            if (eligible.size > 5) addAll(getRecentSurpriseMe())
            if (lastAccessedThemeId != null) add(lastAccessedThemeId)
        }

        return eligible
            .filter { it.id !in blockedIds }.randomOrNull()
            ?: eligible.filter { it.id != lastAccessedThemeId }.randomOrNull()
    }

    /**
     * Moves the id to the front without duplicating it and keeps three. For example, [a,b,c] plus
     * c becomes [c,a,b], and [a,b,c] plus d becomes [d,a,b].
     */
    fun addRecentSurpriseMe(themeId: String) {
        val recentThemes = getRecentSurpriseMe().toMutableList().apply {
            remove(themeId)
            add(0, themeId)
        }
        preferences.edit {
            putStringList(
                "pref_surprise_me_recent_com.velmerel.vocabulary",
                recentThemes.take(3)
            )
        }
    }

    /** The font resource of the app's primary family (its regular cut). */
    fun getPrimaryFontFamily(): Int = com.velmerel.vocabulary.R.font.primary_font_res

    fun getFallbackTheme(): Theme = DefaultThemes.INSTANCE.getDefaultTheme()

    fun getDefaultTheme() = DefaultThemes.INSTANCE.getDefaultBackgroundTheme()

    /**
     * The lock serializes mapper use; getSelection reaches this through its recovery path.
     */
    fun toSelection(theme: Theme): ThemeSelection =
        synchronized(lock) { ThemeSelectionMapper.getInstance().fromTheme(theme) }

    /**
     * Writes the theme settings saved so far to disk now: commit() returns once the earlier
     * apply() writes of these preferences have landed too.
     */
    fun flush() {
        preferences.edit().commit()
    }

    /**
     * Makes [source], picked on the themes screen, the app's theme selection: one theme as a
     * Custom selection, a mix as a selection of its themes, a random pick among its themes.
     */
    fun setTheme(source: theme.ThemeSource) {
        // Only Static becomes a Custom selection, so only that branch adds to the recent-themes
        // list.
        saveSelection(
            when (source) {
                is theme.ThemeSource.Static -> ThemeSelection.Custom(source.themeId)
                is theme.ThemeSource.Mix -> ThemeSelection.Theme(themeIds = source.themeIds)
                is theme.ThemeSource.Random -> ThemeSelection.Random(source.themeIds)
            }
        )
    }
}
