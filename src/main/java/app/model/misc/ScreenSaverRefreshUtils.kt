/*
 * Maps each ScreenSaverRefreshTime to a localized label from string resources and to its interval
 * in milliseconds. Both when blocks are exhaustive, so a new enum value will not compile until
 * both functions handle it.
 */
package app.model.misc

import android.content.Context
import com.velmerel.vocabulary.R
import com.velmerel.model.ScreenSaverRefreshTime

fun label(context: Context, time: ScreenSaverRefreshTime): String = when (time) {
    ScreenSaverRefreshTime.FifteenSeconds -> context.getString(R.string.screen_saver_refresh_fifteen_seconds)
    ScreenSaverRefreshTime.ThirtySeconds -> context.getString(R.string.screen_saver_refresh_thirty_seconds)
    ScreenSaverRefreshTime.OneMinute -> context.getString(R.string.screen_saver_refresh_one_minute)
    ScreenSaverRefreshTime.TwoMinutes -> context.getString(R.string.screen_saver_refresh_two_minutes)
    ScreenSaverRefreshTime.FiveMinutes -> context.getString(R.string.screen_saver_refresh_five_minutes)
}

/**
 * Values run from 15,000 ms for FifteenSeconds to 300,000 ms for FiveMinutes; the L suffix makes
 * each product a Long.
 */
fun intervalInMilliseconds(time: ScreenSaverRefreshTime): Long = when (time) {
    ScreenSaverRefreshTime.FifteenSeconds -> 15 * 1000L
    ScreenSaverRefreshTime.ThirtySeconds -> 30 * 1000L
    ScreenSaverRefreshTime.OneMinute -> 60 * 1000L
    ScreenSaverRefreshTime.TwoMinutes -> 2 * 60 * 1000L
    ScreenSaverRefreshTime.FiveMinutes -> 5 * 60 * 1000L
}
