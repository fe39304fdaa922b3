package com.velmerel.model

import androidx.annotation.Keep

/**
 * The promotions an ad page may show (remote config "cross_promotion"): each [elements] entry
 * names a kind and how often it is picked against the others. Read by Gson, so the fields have
 * defaults.
 */
@Keep
data class CrossPromotion(
    val elements: List<CrossPromotionElement>? = null,
)

/** One promotion: its [type] and [weight] (picked weight times in the sum of the weights). */
@Keep
data class CrossPromotionElement(
    val type: AdType = AdType.moreApps,
    val weight: Int = 0,
)
