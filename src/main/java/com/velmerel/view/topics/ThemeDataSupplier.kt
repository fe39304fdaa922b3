package com.velmerel.view.topics

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * What the empty-content screen shows: its title ([titleRes]) and explanation ([textRes]) in
 * [textColor], and whether the content it stands for is premium (which picks its top bar button).
 */
data class ThemeDataSupplier(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    val isPremium: Boolean,
    val textColor: Color,
)
