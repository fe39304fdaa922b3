package com.velmerel.view.quotes

/**
 * What a feedback message on the home confirms: a quote added to the favorites, or one saved in a
 * collection.
 */
enum class PremiumSource {
    Favorite,
    Bookmark,
}
