package app.pricing

import android.content.Context
import androidx.annotation.StringRes

object OfferTextFormatter {

    /** The offer text [textRes] filled with the offer's [name] and [price]. */
    fun format(context: Context, name: String, price: String, @StringRes textRes: Int): String =
        context.getString(textRes, name, price)
}
