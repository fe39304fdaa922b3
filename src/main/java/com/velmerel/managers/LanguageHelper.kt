package com.velmerel.managers

import app.domain.listing.CategoryRow

/** Picks the language the content is read in from the languages the content database holds. */
object LanguageHelper {

    /**
     * The user's content language when the categories include it (exactly, else by its language
     * part, "pt" for "pt-BR"); otherwise the first language the categories have. With no
     * categories at all the user's language stands.
     */
    fun resolveCode(categories: List<CategoryRow>): String {
        val wanted = LanguageSettings.getLanguageCode()
        val available = categories.map { it.language }.distinct()
        return available.firstOrNull { it.equals(wanted, ignoreCase = true) }
            ?: available.firstOrNull {
                it.substringBefore('-').equals(wanted.substringBefore('-'), ignoreCase = true)
            }
            ?: available.firstOrNull()
            ?: wanted
    }
}
