/*
 * Turns wallpaper setting enums into localized text through Context.getString. Each refresh time
 * gets a label and a summary, and each wallpaper type gets a label. Every when is exhaustive, so a
 * new enum value needs a branch in the matching function before it compiles.
 */
package app.model.misc

import android.content.Context
import com.velmerel.vocabulary.R
import com.velmerel.model.WallpaperRefreshTime
import com.velmerel.model.WallpaperType

fun toLabel(context: Context, time: WallpaperRefreshTime): String = when (time) {
    WallpaperRefreshTime.Hourly -> context.getString(R.string.wallpaper_refresh_hourly)
    WallpaperRefreshTime.MorningAndEvening -> context.getString(R.string.wallpaper_refresh_morning_and_evening)
    WallpaperRefreshTime.OnceDay -> context.getString(R.string.wallpaper_refresh_once_day)
}

fun toSummary(context: Context, time: WallpaperRefreshTime): String = when (time) {
    WallpaperRefreshTime.Hourly -> context.getString(R.string.wallpaper_refresh_hourly_summary)
    WallpaperRefreshTime.MorningAndEvening -> context.getString(R.string.wallpaper_refresh_morning_and_evening_summary)
    WallpaperRefreshTime.OnceDay -> context.getString(R.string.wallpaper_refresh_once_day_summary)
}

/**
 * HomeAndLock has its own string rather than joining the Home and Lock labels.
 */
fun wallpaperTypeLabel(context: Context, type: WallpaperType): String = when (type) {
    WallpaperType.Home -> context.getString(R.string.wallpaper_type_home)
    WallpaperType.Lock -> context.getString(R.string.wallpaper_type_lock)
    WallpaperType.HomeAndLock -> context.getString(R.string.wallpaper_type_home_and_lock)
}
