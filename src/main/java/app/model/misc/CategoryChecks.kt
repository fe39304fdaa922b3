package app.model.misc

import category.CategoryKinds
import com.velmerel.model.Category

/** Whether this is the assistant's reframe-thoughts category (CategoryKinds.isSpecial). */
fun Category.isReframeThoughts(): Boolean = CategoryKinds.isSpecial(this)

/** Whether this is the built-in collections topic. */
val Category.isCollections: Boolean get() = CategoryKinds.isCollections(this)

/** Whether this is the favorites topic. */
val Category.isFavorites: Boolean get() = CategoryKinds.isFavorites(this)

/** Whether this is the user's own quotes topic. */
val Category.isOwn: Boolean get() = CategoryKinds.isOwn(this)

/** Whether this is the history (past quotes) topic. */
val Category.isPastQuotes: Boolean get() = CategoryKinds.isPastQuotes(this)

/** Whether the category is one of the premium ones (its own premium flag). */
val Category.isPremiumCategory: Boolean get() = isPremium

/** Whether the category pipeline locked this category for the user. */
val Category.isLockedCategory: Boolean get() = locked
