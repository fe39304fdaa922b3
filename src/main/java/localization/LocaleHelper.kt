package localization

import android.content.Context
import com.velmerel.model.Category
import java.util.Locale

/** The locale the app's texts are shown in. */
object LocaleHelper {
    /** The first locale of [context]'s configuration, or the default locale when it lists none. */
    fun resolve(context: Context): Locale {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }
}

/**
 * [category] as the screens show it in [locale]: its name trimmed and starting with a capital
 * letter by that locale's rules. No category (null) is shown as the empty category.
 */
fun displayCategory(category: Category?, locale: Locale): Category {
    if (category == null) return Category()
    val name = category.name?.trim()?.replaceFirstChar { it.titlecase(locale) }
    return if (name == category.name) category else category.copy(name = name)
}
