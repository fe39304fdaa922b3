package com.velmerel.model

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
    native_app,
}
