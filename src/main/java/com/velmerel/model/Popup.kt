package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A popup that the server (or the bundled popups file) offers: its texts ([title], [subtitle],
 * [ctaText]) and picture ([imageUrl], a Lottie animation when [isLottie]), and when it may show:
 * between [startDate] and [endDate] (ISO date-times with an offset, read as UTC), from app version
 * [minAppVersion] on, and only to users within [maxDaysSinceFirstRegistration] days of their
 * first start and [maxDaysSinceLastActive] days of their last visit (no limit when null).
 * Once shown, its [id] is remembered so it shows once.
 */
@Keep
@Serializable
data class Popup(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val ctaText: String = "",
    val imageUrl: String = "",
    val isLottie: Boolean = false,
    val startDate: String = "",
    val endDate: String = "",
    val minAppVersion: String = "",
    val maxDaysSinceFirstRegistration: Int? = null,
    val maxDaysSinceLastActive: Int? = null,
)
