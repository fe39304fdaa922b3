package utils

import java.io.File
import java.io.InputStream

/** A download in progress: the stream still to be read and the file it is written into. */
class FileStreamSource(val file: File, val input: InputStream)

fun fileSourceOf(file: File, input: InputStream): FileStreamSource = FileStreamSource(file, input)
