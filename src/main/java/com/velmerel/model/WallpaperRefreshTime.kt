/*
 * Enumerates three wallpaper refresh schedules; @Keep keeps these names through code shrinking.
 */
package com.velmerel.model

import androidx.annotation.Keep

@Keep
enum class WallpaperRefreshTime {
    Hourly,
    MorningAndEvening,
    OnceDay
}
