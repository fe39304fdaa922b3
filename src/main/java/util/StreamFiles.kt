package util

import java.io.File
import java.io.InputStream

/**
 * Writes this stream's bytes to [file] (its folder is made when missing), replacing what the file
 * held, and closes the stream. Returns the number of bytes written.
 */
fun InputStream.copyToFile(file: File): Long = use { input ->
    file.parentFile?.ensureDirectory()
    file.outputStream().use { output -> input.copyTo(output) }
}

/** Writes the bytes of [input] to [file]; see InputStream.copyToFile. */
@JvmName("copyStreamToFile")
fun copyToFile(input: InputStream, file: File): Long = input.copyToFile(file)
