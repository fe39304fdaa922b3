package matching

/** Matchers for the category ids that stand for a collection in routines, widgets and the own mix. */
object CategoryMatchers {
    /**
     * Matches a whole id naming the collection called [name]: the name itself or the name after the
     * personal "collection_" prefix, ignoring case and the name's surrounding spaces.
     */
    fun matcherFor(name: String): Regex =
        Regex("(collection_)?" + Regex.escape(name.trim()), RegexOption.IGNORE_CASE)
}
