package com.velmerel.model

import androidx.annotation.Keep

/**
 * The ad setup of one placement: how many actions pass between two ads ([adFrequency]) and the
 * waterfall of ads tried in order. Gson may leave nulls in the waterfall list; SettingsManager
 * drops them and entries without a type.
 */
@Keep
data class FirebaseGroupAd(
    val adFrequency: Int = 0,
    val waterfall: List<FirebaseAd>? = null,
)
