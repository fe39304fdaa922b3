/*
 * Device and app helpers for diagnostics, launcher lookup and icon choice. They read Build fields,
 * SettingsManager values and PackageManager, and return plain strings, booleans or resource ids.
 */
package app.screen

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.velmerel.managers.SettingsManager
import com.velmerel.vocabulary.R.drawable as R
import java.util.Locale

fun debugInfo(): String {

    // general debug info
    var debugInfo = ""
    // Any exception stops the appending, and the text built so far is returned.
    try {
        debugInfo += ""
        debugInfo += "\n\n\n\n"
        if (SettingsManager.alwaysTrue()) {
            debugInfo += "*"
        }

        // The fields are separated by two spaces and follow four leading newlines and an optional
        // "*" marker.
        debugInfo += "VC: 1000756  "
        debugInfo += "AV: ${Build.VERSION.RELEASE}  "
        debugInfo += "D: ${deviceName()} (${Build.DEVICE}) "
        debugInfo += "DID: ${SettingsManager.mixpanelDistinctId}"
    } catch (e: Exception) {
    }
    return debugInfo
}

//returns display name of the current device
fun deviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The case-insensitive prefix check avoids repeating the maker. Maker "Google" with model
    // "Pixel 7" gives "Google_Pixel 7", while a model already starting with the maker is returned
    // alone with its first letter capitalized.
    return if (model.lowercase(Locale.getDefault())
            .startsWith(manufacturer.lowercase(Locale.getDefault()))
    ) {
        model.replaceFirstChar { it.uppercaseChar() }
    } else {
        manufacturer.replaceFirstChar { it.uppercaseChar() } + "_" + model
    }
}

//returns home screen package
fun Context.launcherPackage(): String? {
    try {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Android 13 and later need the ResolveInfoFlags overload, while older versions take the
        // int flags. Both ask only for activities matching the default category.
        val resolveInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.resolveActivity(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        // The result is null when no activity resolves or when the lookup throws.
        return resolveInfo?.activityInfo?.packageName
    } catch (e: Exception) {
        return null
    }
}

/**
 * lowercase() without a locale uses the root locale, so the match does not depend on the device
 * language.
 */
fun isSamsung(): Boolean =
    Build
        .MANUFACTURER
        .lowercase()
        .contains("samsung")

/**
 * The subject is the fixed string "vocabulary", which none of the listed branches equal. The call
 * therefore returns the generic category icon, filled or outline according to isFilled.
 */
fun categoryIconRes(isFilled: Boolean = true): Int =
    when ("vocabulary") {

        in listOf("motivation", "biblewidgets") ->
            if (isFilled) R.ic_category_motivation_filled
            else R.ic_category_motivation

        "iam" ->
            if (isFilled) R.ic_category_iam_filled
            else R.ic_category_iam

        "facts" ->
            if (isFilled) R.ic_category_facts_filled
            else R.ic_category_facts

        else ->
            if (isFilled) R.ic_category_filled
            else R.ic_category
    }
