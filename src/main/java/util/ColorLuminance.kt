package util

import androidx.core.graphics.ColorUtils

/** True when the ARGB colour is light enough that dark content reads on it (luminance above 0.5). */
fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5
