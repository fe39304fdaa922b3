package com.velmerel.model

import adtype.FirebaseAdType

/**
 * The kinds of in-feed promotion the quotes feed can show in an ad slot: the maker's other apps,
 * a random or configured ad, the app's own sections and widgets, its social networks, a pre-sale,
 * a network ad (admob) or a native app ad. Gson maps the cross-promotion config's "type" string to
 * the constant of the same name.
 */
@Suppress("EnumEntryName")
enum class AdType {
    motivation,
    iam,
    facts,
    vocabulary,
    lovingKindness,
    moreApps,
    random,
    sections,
    widget,
    social_networks,
    instagram,
    tiktok,
    facebook,
    pinterest,
    twitter,
    moodlight_presale,
    admob,
    native_app;

    companion object {
        /**
         * The feed's kind for an ads-config waterfall entry: a native network ad is [admob], the
         * kinds both lists name map by name, and the rest (interstitials, rewarded ads, other
         * promotions) have no place on an ad page (null).
         */
        fun of(type: FirebaseAdType?): AdType? = when (type) {
            null -> null
            FirebaseAdType.native -> admob
            else -> entries.firstOrNull { it.name == type.name }
        }
    }
}
