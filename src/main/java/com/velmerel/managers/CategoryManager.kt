/*
 * Stores and resolves the user's category choices in shared preferences: a recent-categories list
 * kept as JSON, and the "own mix" of category ids, written as a "|"-joined string but also
 * readable as a JSON category list or from a single selected category. init must run before any
 * preference or collection access, because every read goes through the stored context. Changing
 * the mix through replaceOwnMix or saveOwnMix resets a custom mode, reloads the feed and pushes
 * the ids to the standard widgets, while saveOwnMixIds only writes. getCategoryById builds built-in
 * categories locally and looks up everything else among collection-derived categories.
 */
package com.velmerel.managers

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.catalog.FreeRotation
import app.core.SectionUtils
import utils.appPreferences
import app.core.coalesce
import utils.isCollectionId
import app.model.misc.CategoryId
import app.collections.CollectionRepository as CollectionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.managers.assistant.ReframeThoughtsCategory
import com.velmerel.model.Category
import mode.Mode
import mode.ModeManager
import com.velmerel.vocabulary.R.string as StringRes
import kotlin.properties.Delegates

object CategoryManager {

    /**
     * Delegates.notNull makes any read before init throw IllegalStateException.
     */
    @delegate:SuppressLint("StaticFieldLeak")
    private var context: Context by Delegates.notNull()

    fun init(context: Context) {
        this.context = context
    }

    fun addRecentCategory(category: Category) {
        // Blank, built-in, collection-prefixed, Collections and Search ids are never recorded.
        if (!isRecentEligible(category.id)) return
        // The opened category moves to the end, e.g. recent [a, b, c] with b opened becomes [a, c,
        // b].
        val updated = insertRecent(getRecentCategories(), category)
        with(getPreferences().edit()) {
            putString(PREF_RECENT_CATEGORIES, Gson().toJson(updated))
            apply()
        }
    }

    fun saveRecentCategories(categories: List<Category>) {
        with(getPreferences().edit()) {
            // distinctBy keeps the first entry for each id.
            putString(PREF_RECENT_CATEGORIES, Gson().toJson(categories.distinctBy { it.id }))
            apply()
        }
    }

    fun getRecentCategories(): ArrayList<Category> {
        // A missing key, or JSON that parses to null, yields an empty list.
        val json = getPreferences().getString(PREF_RECENT_CATEGORIES, null) ?: return arrayListOf()
        val type = object : TypeToken<List<Category>>() {}.type
        return (Gson().fromJson<List<Category>?>(json, type) ?: emptyList())
            .distinctBy { it.id }
            .let { SectionUtils.toArrayList(it) }
    }

    fun getPrimaryCategoryId(): String {
        val ownMixIds = getOwnMixIds()
        // Exactly one id returns that id; an empty or multi-id mix returns "mix".
        return if (ownMixIds.isSingleElement()) ownMixIds[0] else "mix"
    }

    fun getOwnMixIdsCsv(): String = getOwnMixIds().joinToString(",")

    /** The own mix as analytics names it: its one category id, or "mix" (getPrimaryCategoryId). */
    val ownMixName: String
        get() = getPrimaryCategoryId()

    /** The own mix's category ids joined with commas (getOwnMixIdsCsv). */
    val ownMixIdsJoined: String
        get() = getOwnMixIdsCsv()

    /** The stored value is either a JSON list of categories or category ids joined by "|". */
    fun getOwnMixIds(): List<String> {
        val selectedId = getSelectedCategoryId()
        val stored = getPreferences().getString(PREF_CATEGORY_OWN_MIX, null)
        var value: String = coalesce(selectedId, stored) ?: ""
        if (value.isEmpty()) {
            // With no usable stored value, the default category stands in; without a default the
            // mix is empty.
            value = CategoryManager2.getDefaultCategory()?.id ?: return emptyList()
        }
        // Parsing traces: "a|b" is not JSON, so Gson throws, the error goes to Crashlytics, the
        // list becomes empty and split gives [a, b]; a JSON category list maps to its ids.
        return runCatching {
            runCatching {
                Gson().fromJson<List<Category>?>(
                    value,
                    TypeToken.getParameterized(List::class.java, Category::class.java).type,
                )
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }.map { it?.filterNotNull() }
                .getOrElse { emptyList() } ?: emptyList()
        }.mapCatching { categories ->
            when {
                // Checked first, because an empty parse would otherwise fall to split and yield
                // ["[]"].
                value == "[]" -> emptyList()
                categories.isEmpty() -> value.split("|")
                else -> categories.map { it.id }
            }
        }.getOrElse { emptyList() }
    }

    /** The own mix's category ids (getOwnMixIds). */
    fun getOwnMix(): List<String> = getOwnMixIds()

    /** The selected topics are the own mix: its category ids (getOwnMixIds). */
    fun getSelectedCategoryIds(): List<String> = getOwnMixIds()

    /** The selected topics' ids (getOwnMixIds). */
    fun getSelectedCategories(): List<String> = getOwnMixIds()

    /** Makes [categories] the selected topics, the own mix (replaceOwnMix). */
    fun setSelectedCategories(categories: List<Category>) = replaceOwnMix(categories)

    /** The own mix's ids joined with commas (getOwnMixIdsCsv). */
    fun getOwnMixIdString(): String = getOwnMixIdsCsv()

    /**
     * Makes [categoryIds] the own mix, read from then on in place of a selected category, as the
     * topics selector saves it (replaceOwnMix).
     */
    fun updateOwnMix(categoryIds: List<String>) = replaceOwnMix(categoryIds.map { Category(id = it) })

    /** Falls back to the default category when the own mix is empty or has no content (resetToDefaultIfEmpty). */
    fun ensureOwnMixValid() = resetToDefaultIfEmpty()

    /** The default category (CategoryManager2.getDefaultCategory). */
    val defaultCategory: Category?
        get() = CategoryManager2.getDefaultCategory()

    /** The quotes of [level] (CategoryManager2.getQuotesByLevel). */
    fun getQuotesForLevel(level: String) = CategoryManager2.getQuotesByLevel(level)

    fun replaceOwnMix(categoriesOwnMix: List<Category>) {
        val previousIds = getOwnMixIds()
        val newIds = categoriesOwnMix.map { it.id }
        with(getPreferences().edit()) {
            // Clearing the selection lets getOwnMixIds read the new mix instead of the old
            // selected category.
            remove(PREF_CATEGORY_SELECTED)
            putString(PREF_CATEGORY_OWN_MIX, categoriesOwnMix.joinToString("|") { it.id })
            apply()
        }
        // Comparing as sets means a pure reorder or duplicate id does not reload the feed.
        if (previousIds.toSet() != newIds.toSet()) {
            notifyCategoriesChanged(newIds)
        }
    }

    fun saveOwnMix(categories: List<String>) {
        with(getPreferences().edit()) {
            remove(PREF_CATEGORY_SELECTED)
            putString(PREF_CATEGORY_OWN_MIX, categories.joinToString("|"))
            apply()
        }
        // Notifies even when the ids are unchanged.
        notifyCategoriesChanged(categories)
    }

    /**
     * Writes the same format as saveOwnMix but triggers no mode reset or reload.
     */
    fun saveOwnMixIds(categoryIds: List<String>) {
        with(getPreferences().edit()) {
            putString(PREF_CATEGORY_OWN_MIX, categoryIds.joinToString("|"))
            apply()
        }
    }

    /** The own mix after a renamed collection's ids were replaced in it; saved as saveOwnMix saves. */
    fun saveOwnMixCategories(categoryIds: List<String>) = saveOwnMix(categoryIds)

    fun isPersonalCategory(categoryId: String): Boolean =
        categoryId in listOf(CategoryId.Favorites.id, CategoryId.Own.id) ||
            categoryId.startsWith(COLLECTION_PREFIX)

    /**
     * Ids outside the built-ins match the first collection category whose id starts with them;
     * first throws NoSuchElementException when none does.
     */
    fun getCategoryById(categoryId: String, context: Context): Category = when (categoryId) {
        CategoryId.Favorites.id -> createFavoritesCategory(context)
        CategoryId.Own.id -> createOwnCategory(context)
        CategoryId.PastQuotes.id -> createPastQuotesCategory(context)
        CategoryId.ReframeThougts.id -> ReframeThoughtsCategory.getInstance(context)
        CategoryId.Mood.id ->  MoodCategory.getInstance(context)
        else -> findCategoryByPrefix(categoryId)
    }

    fun resetToDefaultIfEmpty() {
        // The mix is kept only if it is non-empty and at least one entry has content.
        if (!getOwnMixIds().isEmpty() && hasAnySelectedContent()) return
        CategoryManager2.getDefaultCategory()?.let { replaceOwnMix(listOf(it)) }
    }

    fun reapplyDefaultOwnMix() {
        CategoryManager2.getDefaultCategory()?.let { replaceOwnMix(listOf(it)) }
    }

    /**
     * The selected category as stored (a JSON category); a stored value that is only an id gives a
     * category with that id. Null while nothing is selected.
     */
    fun getSelectedCategory(): Category? {
        val json = getPreferences().getString(PREF_CATEGORY_SELECTED, null) ?: return null
        val stored = runCatching { Gson().fromJson(json, Category::class.java) }.getOrNull()
        return stored?.takeIf { !it.id.isNullOrEmpty() } ?: getSelectedCategoryId()?.let { Category(id = it) }
    }

    /** Stores [category] as the selected one (a JSON category, as getSelectedCategory reads it). */
    fun setSelectedCategory(category: Category) {
        getPreferences().edit().putString(PREF_CATEGORY_SELECTED, Gson().toJson(category)).apply()
    }

    fun selected(): Category? = getSelectedCategory()

    /** The selected category (getSelectedCategory). */
    @JvmStatic
    fun getCategory(): Category? = getSelectedCategory()

    /** Stores [category] as the selected one (setSelectedCategory). */
    @JvmStatic
    fun saveCategoryData(category: Category) = setSelectedCategory(category)

    /** Falls back to the raw stored value with "_" replaced by "-" when it is not a JSON category. */
    private fun getSelectedCategoryId(): String? {
        val json = getPreferences().getString(PREF_CATEGORY_SELECTED, null)
        // With no stored value, fromJson returns null and .id throws, then the recovery's !!
        // throws too, so getOrNull returns null.
        val id = runCatching { Gson().fromJson(json, Category::class.java).id }
            .recoverCatching { json?.replace("_", "-")!! }
        return id.getOrNull()
    }

    /**
     * The app's own categories that need no premium (CategoryManager2.buildDefaultCategories
     * without the premium ones); CategoryAccessFilter keeps them free.
     */
    fun getCategories(context: Context): List<Category> =
        CategoryManager2.buildDefaultCategories(context).filterNot { it.isPremium }

    /** Today's free-rotation snapshot (CategoryManager2.getRotationSnapshot), null without rotation. */
    fun getRotationSnapshot(): FreeRotation.CategorySnapshot? = CategoryManager2.getRotationSnapshot()

    fun getAllCategories(): ArrayList<Category> = ArrayList(
        CollectionManager.getCollections().map { Category.fromCollection(it, context) }
    )

    /** The categories made from the user's collections (getAllCategories). */
    fun getCollectionCategories(): List<Category> = getAllCategories()

    /** The id of [category]. */
    @JvmStatic
    fun idOf(category: Category): String = category.id

    fun getPreferences(): SharedPreferences = appPreferences(context)

    /**
     * For example "collection_x", Favorites, Collections or Search are rejected.
     */
    fun isRecentEligible(categoryId: String): Boolean =
        !categoryId.isBlank() && !isBuiltInCategory(categoryId) &&
            categoryId != CategoryId.Collections.id && categoryId != CategoryId.Search.id

    fun isBuiltInCategory(categoryId: String): Boolean =
        listOf(
            CategoryId.Favorites,
            CategoryId.Own,
            CategoryId.PastQuotes,
            CategoryId.ReframeThougts,
            CategoryId.Mood,
        ).map { it.id }.contains(categoryId) || categoryId.startsWith(COLLECTION_PREFIX)

    /**
     * Ids not among the visible categories count as not free.
     */
    fun isFree(topicId: String): Boolean =
        CategoryManager2.getVisibleCategories().find { it.id == topicId }?.isFree ?: false

    /**
     * Favorites and Own need at least one item, collections need a non-empty match, and any other
     * id counts as having content.
     */
    private fun hasAnySelectedContent(): Boolean =
        getOwnMixIds().any { id ->
            when (id) {
                CategoryId.Favorites.id -> FavoritesManager.countFavorites() > 0
                CategoryId.Own.id -> OwnQuotesManager.count() > 0
                else -> if (isCollectionId(id)) {
                    // A collection id with no matching collection counts as empty.
                    CollectionManager.findCollection(id)?.count()?.let { it > 0 } ?: false
                } else true
            }
        }

    private fun findCategoryByPrefix(prefix: String): Category =
        getAllCategories().first { it.id.startsWith(prefix) }

    /**
     * Declared inside the object, so it is only callable within its scope.
     */
    fun List<*>.isSingleElement(): Boolean = size == 1

    /** Whether [list] holds exactly one element, for callers outside the object. */
    @JvmName("isSingleElementOf")
    fun isSingleElement(list: List<*>): Boolean = list.isSingleElement()

    /** Whether [list] holds exactly one element (isSingleElement). */
    fun isSingle(list: List<*>): Boolean = isSingleElement(list)

    private fun notifyCategoriesChanged(categoryIds: List<String>) {
        // A changed mix drops any custom mode back to DEFAULT before the feed reloads.
        if (ModeManager.isCustomMode()) {
            ModeManager.setMode(Mode.DEFAULT)
        }
        FeedManager.reloadFeed()
        // Runs after the reload; the standard widgets receive the new ids as given, order included.
        WidgetManager.updateCategories(categoryIds)
    }

    private fun createFavoritesCategory(context: Context): Category =
        Category(CategoryId.Favorites.id, context.getString(StringRes.favorites))

    private fun createOwnCategory(context: Context): Category =
        Category(CategoryId.Own.id, context.getString(StringRes.own_quotes))

    private fun createPastQuotesCategory(context: Context): Category =
        Category(CategoryId.PastQuotes.id, context.getString(StringRes.past_quotes))

    fun insertRecent(recent: List<Category>, opened: Category): List<Category> =
        (recent.filter { it.id != opened.id } + opened)
            .takeLast(5)

    private const val COLLECTION_PREFIX: String = "collection_"
    /**
     * Preference keys; the selected key holds either Category JSON or a raw id.
     */
    private const val PREF_CATEGORY_SELECTED = "PREF_CATEGORY_SELECTED_com.velmerel.vocabulary"
    private const val PREF_CATEGORY_OWN_MIX = "PREF_CATEGORY_OWN_MIXcom.hrd.vocabulary"
    private const val PREF_RECENT_CATEGORIES = "PREF_RECENT_CATEGORIEScom.hrd.vocabulary"

    /**
     * The id of the category the feed shows: the selected category, else the own mix's name (its
     * one category id, or "mix").
     */
    fun currentCategory(): String = getSelectedCategory()?.id?.takeIf { it.isNotEmpty() } ?: ownMixName

    /** The ids of the categories the own mix holds, in order. */
    fun selectedCategories(): List<String> = getOwnMixIds()
}
