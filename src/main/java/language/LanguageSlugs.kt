/*
 * Classifies slugs against the default category id, with general slugs counted only while
 * LanguageConfig.isEnabled() is true.
 */
package language

import com.velmerel.managers.SlugNormalizer
import app.model.misc.CategoryId

object LanguageSlugs {
    private val defaultLanguageId = CategoryId.Default.id

    fun isAvailable(slug: String): Boolean {
        return slug == defaultLanguageId || (LanguageConfig.isEnabled() && LanguageConfig.isGeneral(slug))
    }

    fun isDefaultOrVariant(slug: String): Boolean {
        // Accepts the default id itself and any slug built as that id plus a hyphen suffix.
        return slug == defaultLanguageId ||
                slug.startsWith("$defaultLanguageId-") ||
                (LanguageConfig.isEnabled() && LanguageConfig.isGeneral(slug))
    }

    fun getLanguage(): String {
        return if (LanguageConfig.isEnabled()) {
            LanguageConfig.toGeneralSlug()
        } else {
            SlugNormalizer.toSearchSlug(defaultLanguageId)
        }
    }
}
