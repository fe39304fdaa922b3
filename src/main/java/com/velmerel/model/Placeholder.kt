package com.velmerel.model

import androidx.annotation.Keep

/**
 * A value filled into a quote's text: [key] is the marker the text holds (e.g. "*name*") and
 * [value] what stands in its place when the quote is shown.
 */
@Keep
data class Placeholder(
    val key: String = "",
    val value: String = ""
) : java.io.Serializable
