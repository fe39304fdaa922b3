package text

/** A quote with no text to show (null, empty or only white space) gets a placeholder instead. */
fun isBlankQuote(text: String?): Boolean = text.isNullOrBlank()
