package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The private preferences file that sensitive user data (the mood and its history) is kept in,
 * apart from the app's settings. The file is private to the app but not encrypted: the
 * androidx.security crypto library is not in the build.
 */
object EncryptedPreferences {
    private const val FILE_NAME = "secure_preferences"

    fun create(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
}
