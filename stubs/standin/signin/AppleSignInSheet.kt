package standin.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.Base64

/**
 * Stand-in for Apple's sign-in page, which the app opens for its sign-in and which can't be had
 * here. It signs in this device's local account at once: the app setting `sign_in_account` names
 * it (user@localhost by default). It hands the app's [open] callback back with that account's ID
 * token in the `id_token` query parameter, as the page's redirect would; the account backend's
 * stand-in (standin.supabase) signs that token in. It grants nothing.
 */
object AppleSignInSheet {

    const val ACCOUNT_KEY = "sign_in_account"
    private const val DEFAULT_ACCOUNT = "user@localhost"

    fun open(context: Context, callback: Intent) {
        val account = PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_KEY, null) ?: DEFAULT_ACCOUNT
        val data = (callback.data ?: Uri.EMPTY).buildUpon()
            .appendQueryParameter("id_token", LocalIdToken.issue(account, "apple"))
            .build()
        val redirect = Intent(callback).setData(data)
        if (context !is Activity) redirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(redirect)
    }
}

/**
 * The ID token that the sign-in stand-ins hand out for a local account: a JWT's header and payload
 * ({"iss", "sub"}) with no signature, as nothing here can sign one.
 */
object LocalIdToken {

    private val encoder = Base64.getUrlEncoder().withoutPadding()

    fun issue(account: String, issuer: String): String {
        val header = buildJsonObject { put("alg", "none") }
        val payload = buildJsonObject {
            put("iss", issuer)
            put("sub", account)
        }
        return encoder.encodeToString(header.toString().toByteArray()) + "." +
            encoder.encodeToString(payload.toString().toByteArray()) + "."
    }

    /** The account that [token] names; null when it is not such a token. */
    fun subject(token: String): String? = runCatching {
        val payload = String(Base64.getUrlDecoder().decode(token.split('.')[1]))
        Json.parseToJsonElement(payload).jsonObject["sub"]?.jsonPrimitive?.content
    }.getOrNull()?.takeIf { it.isNotBlank() }
}
