/*
 * Derives keys for a FeedType.
 */
package app.feed

import app.screen.hashed

val FeedType.key: String
    get() = when (this) {
        is FeedType.MainFeed -> "mainFeed"
        is FeedType.Onboarding -> "onboarding"
    }

val FeedType.joinedCategories: String
    get() = categories.sorted().joinToString(",")

/**
 * The name plus the sorted categories is hashed, so categories ["b","a"] and ["a","b"] both give
 * the input "mainFeeda,b" and the same key.
 */
val FeedType.cacheKey: String
    get() = (name + joinedCategories).hashed()
