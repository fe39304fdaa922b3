package kf

import android.content.Context
import com.velmerel.model.Theme

/** The share styles a quote can take: the themes' backgrounds and their fonts, the current theme's first. */
object ShareOptions {

    @Suppress("UNUSED_PARAMETER")
    fun backgrounds(context: Context, current: Theme): List<Theme> =
        (listOf(current) + ThemeRepository.themes()).distinctBy { it.id }

    fun fonts(context: Context, current: Theme): List<String> =
        backgrounds(context, current).mapNotNull { it.font?.takeIf(String::isNotBlank) }.distinct()
}
