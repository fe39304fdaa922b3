package featureflags

import app.domain.listing.CategoryRow
import com.velmerel.managers.LanguageHelper
import com.velmerel.managers.RemoteConfigManager

/** Reads the [Feature] switches from remote config ("true" / "false"). */
object FeatureFlags {

    /** The feature's switch; [default] while the config has no boolean value for its key. */
    fun isEnabled(feature: Feature, default: Boolean = false): Boolean =
        RemoteConfigManager.findValue(feature.key)?.toBooleanStrictOrNull() ?: default

    /** Fetches the remote config the switches are read from again (see RemoteConfigManager.refresh). */
    fun refresh() = RemoteConfigManager.refresh()

    /** Whether content is read from the content server (Feature.RemoteContent). */
    fun isRemoteEnabled(): Boolean = isEnabled(Feature.RemoteContent)

    /** Whether the first promo window counts as open whatever the date (Feature.PromoWindowForced). */
    fun isPromoWindowForced(): Boolean = isEnabled(Feature.PromoWindowForced)

    /** Whether the second promo window counts as open whatever the date. */
    fun isSecondPromoWindowForced(): Boolean = isEnabled(Feature.SecondPromoWindowForced)

    /** The content's category rows (every language), kept by the content repository once loaded. */
    @Volatile
    private var categoryRows: List<CategoryRow> = emptyList()

    /** Keeps [rows] for [translate]. */
    fun cacheCategories(rows: List<CategoryRow>) {
        categoryRows = rows
    }

    /**
     * The slug under which the category [slug] (its id or slug) is stored in the content language
     * (LanguageHelper.resolveCode over the kept rows); [slug] itself when no kept row matches.
     */
    fun translate(slug: String): String {
        val rows = categoryRows
        if (rows.isEmpty()) return slug
        val language = LanguageHelper.resolveCode(rows)
        return rows.firstOrNull { it.language == language && (it.slug == slug || it.id == slug) }?.slug
            ?: slug
    }
}
