package com.velmerel.managers.muted

import com.velmerel.Quotes

/**
 * A topic the user can mute, by its id in the muted-topics snapshot (MutedTopicStore); muted
 * lists store it as "topic:<id>" (MutedPrefixCodec).
 */
data class LocalStreakStore(val id: String) {
    companion object {
        /** The topic with this id, or null when the stored snapshot knows no such topic (or none is stored). */
        fun fromId(id: String): LocalStreakStore? {
            val snapshot = MutedTopicStore.getSnapshot(Quotes.getContext()) ?: return null
            return if (id in snapshot.topics) LocalStreakStore(id) else null
        }
    }
}
