package util

import java.io.OutputStream

/** Writes [text] to the stream as UTF-8. */
fun OutputStream.writeString(text: String) {
    write(text.toByteArray(Charsets.UTF_8))
}
