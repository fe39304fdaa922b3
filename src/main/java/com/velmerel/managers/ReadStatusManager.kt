package com.velmerel.managers

import com.velmerel.managers.muted.MutedManager

/**
 * Which quotes the feed leaves out, by status: read quotes are the ones the user has already
 * passed in the feed (PastQuotesManager's past quotes), excluded quotes the ones the user muted
 * (MutedManager's muted quotes).
 */
object ReadStatusManager {

    enum class Status { Read, Excluded }

    /** The ids of the quotes with [status], newest first; at most [limit] of them, all for -1. */
    fun getAllIds(status: Status, limit: Int): List<String> {
        val quotes = when (status) {
            Status.Read -> PastQuotesManager.getPastQuotes().sortedByDescending { it.date }
            Status.Excluded -> MutedManager.mutedQuotes
        }
        val ids = quotes.map { it.id }.filter { it.isNotEmpty() }.distinct()
        return if (limit < 0) ids else ids.take(limit)
    }

    fun getReadIds(): List<String> = getAllIds(Status.Read, -1)

    fun getExcludedQuotes(): List<String> = getAllIds(Status.Excluded, -1)
}
