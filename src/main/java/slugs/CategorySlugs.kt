package slugs

import com.velmerel.managers.SlugLocalizer

/** Category slugs as the content names them for the app's language. */
object CategorySlugs {
    /**
     * Each slug of [slugs] (one, or several separated by commas) with the language suffix the
     * content uses: English keeps the bare slug, "es" gives "slug-es".
     */
    fun resolve(slugs: String): String {
        val localizer = SlugLocalizer()
        return slugs.split(',').joinToString(",") { slug -> localizer(slug.trim()) }
    }
}
