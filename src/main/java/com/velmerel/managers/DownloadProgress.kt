package com.velmerel.managers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** How far a download has come: [bytesWritten] of [totalBytes] (-1 when the server gave no length). */
data class DownloadProgress(val bytesWritten: Long, val totalBytes: Long) {
    /** Percent done, 0 to 100; null while the length is unknown. */
    val percent: Int?
        get() = if (totalBytes > 0) (bytesWritten * 100 / totalBytes).toInt().coerceIn(0, 100) else null
}

/** Turns a file write's running byte counts into [DownloadProgress] against the response's length. */
object DownloadProgressMapper {
    fun mapProgress(written: Flow<Long>, totalBytes: Long): Flow<DownloadProgress> =
        written.map { DownloadProgress(it, totalBytes) }
}
