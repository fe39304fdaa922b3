package localization

import com.velmerel.model.Category
import java.util.Locale

/** Each category of [categories] as displayCategory shows it in [locale], in the same order. */
fun displayCategories(categories: List<Category>, locale: Locale): List<Category> =
    categories.map { category -> displayCategory(category, locale) }
