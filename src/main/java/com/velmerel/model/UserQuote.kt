package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A quote as the user meets it: its text, which may hold placeholder markers such as "*name*",
 * the values filled into them, and when it was shown or saved ([date], epoch millis, 0 when
 * unknown).
 *
 * Two quotes are equal when their text and placeholders are: a copy with a new date, id or source
 * is still the same quote, so favorites and collections recognise a quote saved at another time.
 */
@Keep
data class UserQuote(
    val quote: String = "",
    val placeholder: List<Placeholder> = emptyList(),
    val id: String = "",
    val date: Long = 0L,
    val categories: List<String> = emptyList(),
    val source: String? = null,
    val style: String? = null,
    val origin: String? = null,
    val userId: String? = null,
    /** Where a quiz took this quote as a question from (games.QuizSource key); not parcelled. */
    val questionSource: String? = null,
    /** Where a quiz took this quote as a wrong option from (games.QuizSource key); not parcelled. */
    val alternativeSource: String? = null,
) : Parcelable {

    /** A copy dated now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())

    /**
     * The quote's id in the UUID form the account's tables key quotes by: the id itself when it is
     * a UUID, else a name-based UUID of the id (of the text when the id is empty), so one quote
     * always gets the same value.
     */
    fun idQuote(): String {
        val key = id.ifEmpty { quote }
        if (UUID_PATTERN.matches(key)) return key.lowercase()
        return UUID.nameUUIDFromBytes(key.toByteArray(Charsets.UTF_8)).toString()
    }

    /** The text as read: every placeholder marker replaced by its value. */
    fun toComparableString(): String =
        placeholder.fold(quote) { text, item -> text.replace(item.key, item.value) }

    /**
     * The stored text form that the screens parse back: "<date> %% <text>" with the date in the
     * "EEE, d MMMM yyyy" pattern (no date part when the quote has none), and each placeholder
     * written as "*[value]*" in place of its marker.
     */
    fun toRenderQuoteFormat(): String {
        val text = placeholder.fold(quote) { acc, item -> acc.replace(item.key, "*[${item.value}]*") }
        if (date <= 0L) return text
        val datePart = SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(Date(date))
        return "$datePart $DATE_SEPARATOR $text"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserQuote) return false
        return quote == other.quote && placeholder == other.placeholder
    }

    override fun hashCode(): Int = 31 * quote.hashCode() + placeholder.hashCode()

    override fun describeContents(): Int = 0

    /**
     * Field order must match the read order in createFromParcel; each placeholder travels as its
     * key then its value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quote)
        dest.writeInt(placeholder.size)
        placeholder.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeString(id)
        dest.writeLong(date)
        dest.writeStringList(categories)
        dest.writeString(source)
        dest.writeString(style)
        dest.writeString(origin)
        dest.writeString(userId)
    }

    companion object {
        const val DATE_PATTERN = "EEE, d MMMM yyyy"
        const val DATE_SEPARATOR = "%%"
        private val UUID_PATTERN =
            Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserQuote> {
            override fun createFromParcel(parcel: Parcel): UserQuote {
                val quote = parcel.readString().orEmpty()
                val placeholders = List(parcel.readInt()) {
                    Placeholder(parcel.readString().orEmpty(), parcel.readString().orEmpty())
                }
                val id = parcel.readString().orEmpty()
                val date = parcel.readLong()
                val categories = ArrayList<String>().also { parcel.readStringList(it) }
                return UserQuote(
                    quote = quote,
                    placeholder = placeholders,
                    id = id,
                    date = date,
                    categories = categories,
                    source = parcel.readString(),
                    style = parcel.readString(),
                    origin = parcel.readString(),
                    userId = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserQuote?> = arrayOfNulls(size)
        }

        /**
         * The quote back from its stored text form ([toRenderQuoteFormat]): an optional date part
         * before " %% " (a date that does not parse is left at 0), and the first "*[value]*" span
         * as the name placeholder, e.g. "Hi *[Ann]*" gives "Hi *name*" with the value "Ann".
         */
        fun fromRenderQuoteFormat(text: String): UserQuote {
            val parts = text.split(" $DATE_SEPARATOR ")
            val date = if (parts.size > 1) {
                runCatching { SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(parts.first())?.time }
                    .getOrNull() ?: 0L
            } else {
                0L
            }
            val body = parts.last()
            val match = Regex("\\*\\[(.*?)]\\*").find(body) ?: return UserQuote(body, date = date)
            return UserQuote(
                body.replace(match.value, NAME_MARK),
                listOf(Placeholder(NAME_MARK, match.groupValues[1])),
                date = date
            )
        }

        private const val NAME_MARK = "*name*"
    }

    /** The older screens' name for the stored text form ([toRenderQuoteFormat]). */
    fun toLegacyFormat(): String = toRenderQuoteFormat()
}
