package com.velmerel.model

import kotlinx.serialization.Serializable

/** How often the screen saver moves on to its next theme. */
@Serializable
enum class ScreenSaverRefreshTime {
    FifteenSeconds,
    ThirtySeconds,
    OneMinute,
    TwoMinutes,
    FiveMinutes
}
