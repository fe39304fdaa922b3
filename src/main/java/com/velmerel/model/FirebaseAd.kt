package com.velmerel.model

import adtype.FirebaseAdType
import androidx.annotation.Keep

/**
 * One entry of an ad waterfall from remote config: the ad [type] and, for network ads, the ad
 * unit it loads from and the unit's name in the ad network's console ([admobName], reported
 * with the ad's load and show events). A cross promotion is built from its type alone.
 */
@Keep
data class FirebaseAd(
    val type: FirebaseAdType? = null,
    val adUnitId: String? = null,
    val admobName: String? = null,
)
