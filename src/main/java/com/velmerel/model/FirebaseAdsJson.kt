package com.velmerel.model

import androidx.annotation.Keep

/**
 * The ad setup read from remote config (RemoteConfigKey.AdServingSignal), one group per placement:
 * quotes read in the feed, main actions, themes, categories, app icons and saved images. A group
 * missing from the JSON keeps its empty default; one given as null in the JSON is replaced by an
 * empty group when SettingsManager sanitizes the setup.
 */
@Keep
data class FirebaseAdsJson(
    val readQuotes: FirebaseGroupAd = FirebaseGroupAd(),
    val main: FirebaseGroupAd = FirebaseGroupAd(),
    val themes: FirebaseGroupAd = FirebaseGroupAd(),
    val categories: FirebaseGroupAd = FirebaseGroupAd(),
    val appIcons: FirebaseGroupAd = FirebaseGroupAd(),
    val saveImage: FirebaseGroupAd = FirebaseGroupAd(),
)
