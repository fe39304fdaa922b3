package com.velmerel.model

import androidx.annotation.Keep

/**
 * A named list of quotes the user keeps. Stored as JSON (Gson), so every field has a default.
 */
@Keep
data class Collection(
    val id: String = "",
    val name: String = "",
    val quotes: List<UserQuote> = emptyList(),
    val createdAt: Long = 0L
) : java.io.Serializable {
    fun quotes(): List<UserQuote> = quotes

    /** How many quotes the collection holds. */
    fun count(): Int = quotes.size

    fun containsQuote(quote: UserQuote): Boolean = quotes.contains(quote)

    /** A copy holding the quote as well; a quote already held is not added twice. */
    fun plusQuote(quote: UserQuote): Collection =
        if (containsQuote(quote)) this else copy(quotes = quotes + quote)

    /** A copy without the quote (every entry equal to it). */
    fun remove(quote: UserQuote): Collection = copy(quotes = quotes.filterNot { it == quote })

    /** [plusQuote] for a quote given in its stored text form (UserQuote.toRenderQuoteFormat). */
    fun plusQuote(quote: String): Collection = plusQuote(UserQuote.fromRenderQuoteFormat(quote))

    /** [remove] for a quote given in its stored text form (UserQuote.toRenderQuoteFormat). */
    fun remove(quote: String): Collection = remove(UserQuote.fromRenderQuoteFormat(quote))

    /**
     * Java serialization (a collection passed as an intent extra, e.g. to the rename screen)
     * writes this form: the quotes go as their parcels, since a quote is Parcelable only.
     */
    private fun writeReplace(): Any = SerializedForm(
        id,
        name,
        ArrayList(quotes.map { quote ->
            val parcel = android.os.Parcel.obtain()
            try {
                quote.writeToParcel(parcel, 0)
                parcel.marshall()
            } finally {
                parcel.recycle()
            }
        }),
        createdAt
    )

    private class SerializedForm(
        val id: String,
        val name: String,
        val quotes: ArrayList<ByteArray>,
        val createdAt: Long
    ) : java.io.Serializable {
        private fun readResolve(): Any = Collection(
            id,
            name,
            quotes.map { bytes ->
                val parcel = android.os.Parcel.obtain()
                try {
                    parcel.unmarshall(bytes, 0, bytes.size)
                    parcel.setDataPosition(0)
                    UserQuote.CREATOR.createFromParcel(parcel)
                } finally {
                    parcel.recycle()
                }
            },
            createdAt
        )
    }
}
