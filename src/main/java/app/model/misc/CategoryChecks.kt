/*
 * Extension properties classifying a Category by its id, against CategoryId values or via
 * LockedCategories and LanguageSlugs.
 */
package app.model.misc

import app.screen.LockedCategories
import com.velmerel.model.Category
import language.LanguageSlugs

/**
 * Readable checks on [Category].
 */

val Category.isLockedCategory: Boolean get() = LockedCategories.isLocked(id)

val Category.isPremiumCategory: Boolean get() = LanguageSlugs.isDefaultOrVariant(id)

val Category.isFavorites: Boolean get() = id == CategoryId.Favorites.id

val Category.isPastQuotes: Boolean get() = id == CategoryId.PastQuotes.id

val Category.isMood: Boolean get() = id == CategoryId.Mood.id

/**
 * Unlike the other id checks, this comparison ignores case.
 */
val Category.isCollections: Boolean get() = id.equals(CategoryId.Collections.id, true)

val Category.isOwn: Boolean get() = id == CategoryId.Own.id

/**
 * Matches any id that contains the ReframeThougts id, not only an equal one.
 */
val Category.isReframeThoughts: Boolean get() = id.contains(CategoryId.ReframeThougts.id)

val Category.isSearch: Boolean get() = id == CategoryId.Search.id

/**
 * True for Favorites, Own, or any id isPremiumCategory accepts.
 */
val Category.isUserCategory: Boolean get() = id == CategoryId.Favorites.id || id == CategoryId.Own.id || LanguageSlugs.isDefaultOrVariant(id)
