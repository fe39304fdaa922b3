package app.screen

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Copies [input] into this file, replacing what it held, and emits the number of bytes written so
 * far after each chunk (0 first, so an empty stream still reports). Both streams are closed at the
 * end, also when the copy fails or the collector stops early.
 */
fun File.writeFromStream(input: InputStream): Flow<Long> = flow {
    input.use { source ->
        outputStream().use { target ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var written = 0L
            emit(written)
            while (true) {
                val read = source.read(buffer)
                if (read < 0) break
                target.write(buffer, 0, read)
                written += read
                emit(written)
            }
            target.flush()
        }
    }
}
