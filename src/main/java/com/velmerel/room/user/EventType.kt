/*
 * Enumerates event kinds, each carrying a lowercase string in serialized, separate from kotlinx's
 * name-based encoding.
 */
package com.velmerel.room.user

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class EventType(val serialized: String) {
    Favorite("favorite"),
    Own("own"),
    Read("read"),
    Collection("collection"),
    QuoteCollection("quote_collection"),
    Share("share")
}
