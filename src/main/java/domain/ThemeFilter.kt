package domain

import androidx.annotation.DrawableRes

/**
 * A filter tab of the themes screen: its [type], the [name] it shows, an optional [icon], and for
 * a [ThemeFilterType.Section] filter the id of its theme pack ([packId]).
 */
data class ThemeFilter(
    val type: ThemeFilterType,
    val name: String,
    @DrawableRes val icon: Int? = null,
    val packId: String? = null,
)
