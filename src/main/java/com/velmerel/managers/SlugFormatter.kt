/*
 * Turns a slug into its hyphen form, for example "human_body" becomes "human-body".
 */
package com.velmerel.managers

class SlugFormatter : (String) -> String {
    override fun invoke(slug: String): String {
        return slug.replace("_", "-")
    }
}
