package app.model.misc

import app.domain.listing.CategoryRow
import app.profile.GenderPrefs
import com.velmerel.managers.LanguageManager
import com.velmerel.model.Category

/**
 * Category <-> storage/wire-format helpers.
 */

/** Storage key for a category, built from its id with dashes turned into underscores. */
fun Category.toStorageKey(): String =
    LanguageManager.stripLanguageSuffix(GenderPrefs.stripGenderSuffix(id.dashesToUnderscores()))

/** Dashes to underscores (category id -> storage id). */
fun String.dashesToUnderscores(): String = replace("-", "_", ignoreCase = true)

/** A [CategoryRow] as a display [Category]. */
fun CategoryRow.toCategory() = Category(
    id = id,
    name = name,
    flag = flag == "1",
    order = order.toString(),
    image = image,
    color = color,
    timestamp = timestamp,
    realmId = batchId.toString(),
)
