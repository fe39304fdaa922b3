/*
 * Immutable state holding quotes, theme, category name and follow status; the defaults describe an
 * empty feed whose follow status has not yet loaded.
 */
package app.evnonix

import er.EntitlementSupplier
import qn.ThemeDefaults
import tn.Theme2

data class FeedState(
    val quotes: List<Any> = emptyList(),
    val userTheme: Theme2? = ThemeDefaults.defaultTheme(),
    val categoryName: String = "",
    val isFollowed: Boolean = false,
    val isFollowLoaded: Boolean = false,
    val action: EntitlementSupplier? = null,
    val showLoading: Boolean = false
)
