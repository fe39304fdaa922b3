package language

import android.content.Context
import java.util.Locale

/** The categories in [locale], the app language AppDependencies read when it built this. */
class LocalizedCategoryRepository(
    private val context: Context,
    private val locale: Locale,
)
