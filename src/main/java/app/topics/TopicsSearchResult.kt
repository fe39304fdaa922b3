/*
 * Bundles search criteria with matching categories and quotes; empty is the unsearched default.
 */
package app.topics

import com.velmerel.model.Category

data class TopicsSearchResult(
    val criteria: String,
    val categories: List<Category> = emptyList(),
    val quotes: List<Any> = emptyList(),
    val searched: Boolean = false,
) {
    companion object {
        val empty = TopicsSearchResult("")
    }
}
