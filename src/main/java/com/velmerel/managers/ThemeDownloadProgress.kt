package com.velmerel.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import utils.FileStreamSource

/**
 * Copies [source]'s stream into its file (replacing it) and emits the percentage written, 0 to
 * 100, each time it grows by a point. When [totalBytes] is unknown (0 or less) only the final
 * 100 is emitted. The stream is closed when the copy ends or fails.
 */
fun ThemeManager.withPercentProgress(source: FileStreamSource, totalBytes: Long): Flow<Int> = flow {
    source.file.parentFile?.mkdirs()
    var written = 0L
    var lastPercent = -1
    source.input.use { input ->
        source.file.outputStream().use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
                written += read
                if (totalBytes > 0) {
                    val percent = (written * 100 / totalBytes).toInt().coerceAtMost(100)
                    if (percent != lastPercent) {
                        lastPercent = percent
                        emit(percent)
                    }
                }
            }
        }
    }
    if (lastPercent != 100) emit(100)
}.flowOn(Dispatchers.IO)
