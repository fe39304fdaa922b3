package util

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.velmerel.model.UserQuote
import json.JsonKt

/**
 * A navigation argument holding a [UserQuote]: the route carries it as JSON (written with the
 * app's Gson), the destination's arguments as a parcelable.
 */
class UserQuoteNavType : NavType<UserQuote?>(isNullableAllowed = true) {

    override fun get(bundle: Bundle, key: String): UserQuote? =
        BundleCompat.getParcelable(bundle, key, UserQuote::class.java)

    override fun parseValue(value: String): UserQuote? =
        JsonKt.serializer().fromJson(value, UserQuote::class.java)

    override fun put(bundle: Bundle, key: String, value: UserQuote?) {
        bundle.putParcelable(key, value)
    }
}
