package vf

import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import com.velmerel.vocabulary.R
import managers.MotivationProvider

/** Facts about the device and the app that settings, reminders and support mails use. */
object AppUtils {

    private val manufacturer: String get() = Build.MANUFACTURER.orEmpty().lowercase()

    @JvmStatic
    fun isHuawei(): Boolean = manufacturer.contains("huawei") || manufacturer.contains("honor")

    @JvmStatic
    fun isXiaomi(): Boolean = manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco")

    /**
     * Whether the device's maker is known to stop apps in the background (battery savers that drop
     * scheduled notifications), so the user needs the help page to allow them.
     */
    @JvmStatic
    fun requiresNotificationHelp(): Boolean =
        isHuawei() || isXiaomi() || listOf("oppo", "vivo", "realme", "oneplus", "samsung", "asus", "meizu").any { manufacturer.contains(it) }

    /** The device and system lines put under a support mail. */
    @JvmStatic
    fun deviceInfo(): String =
        "\n\n----------\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n"

    /** The name the user gave (empty when none is stored), as the settings screens greet them. */
    @JvmStatic
    fun userName(context: Context): String = MotivationProvider.getName()

    /** The app's name as shown to the user. */
    @StringRes
    @JvmStatic
    fun displayNameRes(): Int = R.string.app_name
}
