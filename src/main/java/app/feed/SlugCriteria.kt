package app.feed

data class SlugCriteria(
    val slug: String,
    val alternatives: List<String>
) {
    /**
     * Because this is a set, a duplicate alternative or one equal to slug appears only once.
     */
    val allSlugs: Set<String>
        get() = setOf(slug) + alternatives

    /** The slugs to try in turn: [slug] first, then each alternative not tried yet. */
    fun slugs(): List<String> = allSlugs.toList()
}
