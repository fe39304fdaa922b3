package com.velmerel.managers

/**
 * Appends the gender suffix to a slug.
 */
class GenderSlugSuffixer(private val gender: String) : (String) -> String {
    /**
     * Plain concatenation with no separator: "calm" and "F" give "calmF".
     */
    fun suffixSlug(slug: String): String = "$slug$gender"

    /**
     * Lets an instance be passed wherever a (String) -> String is expected.
     */
    override fun invoke(slug: String): String = suffixSlug(slug)
}
