/*
 * Collects device and build details for display and support text: the flavor icon resource, a
 * version summary line, a device name, the default home launcher package and a manufacturer check.
 * Each helper reads Build or UserPreferences directly and keeps no state of its own.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.velmerel.managers.UserPreferences
import com.velmerel.vocabulary.R.string as StringRes
import java.util.Locale

/**
 * Obtiene el recurso correspondiente al flavor actual
 */
internal fun getFlavorIconRes(isLight: Boolean = true): Int {
    // With flavorName fixed at "vocabulary", no named branch matches, so the default light or dark
    // resource is returned.
    val flavorName = "vocabulary"
    return when {
        flavorName in listOf("motivation", "biblewidgets") -> if (isLight) StringRes.motivationLight else StringRes.motivationDark
        flavorName == "iam" -> if (isLight) StringRes.iamLight else StringRes.iamDark
        flavorName == "facts" -> if (isLight) StringRes.factsLight else StringRes.factsDark
        else -> if (isLight) StringRes.defaultLight else StringRes.defaultDark
    }
}

/**
 * Builds the text as four blank lines, an optional "*" when UserPreferences.isTrue() holds, and
 * then labelled fields separated by two spaces. If any step throws, the text built up to that
 * point is returned.
 */
internal fun getAppVersionInfo(): String {
    var text = ""
    try {
        text += ""
        text += "\n\n\n\n"
        if (UserPreferences.isTrue()) {
            text += "*"
        }
        text += "VC: 1000758  "
        text += "AV: ${Build.VERSION.RELEASE}  "
        text += "D: ${getDeviceName()} (${Build.DEVICE}) "
        text += "DID: ${UserPreferences.mixpanelDistinctId}"
    } catch (e: Exception) {
    }
    return text
}

/**
 * Recupera el Mananufacturer mas el modelo del dispositivo
 */
internal fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // Avoids repeating the manufacturer when the model already contains it, ignoring case. For
    // example, manufacturer "xyz" with model "xyz one" gives "Xyz one", while model "Q1" gives
    // "Xyz_Q1".
    return if (model.lowercase(Locale.getDefault()).contains(manufacturer.lowercase(Locale.getDefault()))) {
        model.replaceFirstChar { it.uppercaseChar() }
    } else {
        "${manufacturer.replaceFirstChar { it.uppercaseChar() }}_${model}"
    }
}

/**
 * Resolves the default activity for the HOME intent and returns its package, or null when none
 * resolves or the lookup throws.
 */
internal fun Context.getHomeLauncherPackage(): String? {
    return try {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // From Android 13 the ResolveInfoFlags overload is used, and older versions use the
        // int-flag overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val info = packageManager.resolveActivity(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
            info?.activityInfo?.packageName
        } else {
            @Suppress("DEPRECATION")
            val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            info?.activityInfo?.packageName
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * Compares the lowercased manufacturer by prefix, so any value starting with "samsung" counts.
 */
internal fun isSamsungDevice(): Boolean {
    return Build.MANUFACTURER.lowercase().startsWith("samsung")
}
