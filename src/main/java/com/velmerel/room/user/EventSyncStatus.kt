/*
 * Enumerates the three sync states an event can be in.
 */
package com.velmerel.room.user

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class EventSyncStatus {
    Synced,
    Syncing,
    Pending,
}
