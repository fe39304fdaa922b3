package app.core

import java.net.URLDecoder

/** This link text with its %XX escapes and '+' signs read back as UTF-8 text. */
fun String.decode(): String = URLDecoder.decode(this, Charsets.UTF_8.name())
