package quotes

import com.velmerel.model.UserQuote

/**
 * The analytics params that describe a quote: its text, id, where it came from, its categories and
 * style. Fields the quote does not have are left out.
 */
class QuotePropertiesGenerator {

    fun forQuote(quote: UserQuote): Map<String, Any?> {
        val properties = linkedMapOf<String, Any?>(
            "Quote" to quote.quote,
            "Quote Id" to quote.id
        )
        quote.origin?.let { properties["Quote Source"] = it }
        if (quote.categories.isNotEmpty()) properties["Quote Categories"] = quote.categories.joinToString(",")
        quote.style?.let { properties["Quote Style"] = it }
        return properties
    }
}
