package app.screen

import android.app.Activity
import android.app.ActivityOptions
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import anim.Anims
import app.core.ContextUtils
import utils.sharedPreferences

/**
 * Screen transitions (the animation pairs and options for opening and closing a screen), and the
 * context look-ups that screens share: resources by name, installed apps, the settings store.
 */
object ActivityTransitionHelper {

    @JvmStatic
    fun verticalEnterOptions(context: Context): ActivityOptions =
        ActivityOptions.makeCustomAnimation(context, Anims.verticalEnter, Anims.verticalExit)

    @JvmStatic
    fun horizontalEnterOptions(context: Context): ActivityOptions =
        ActivityOptions.makeCustomAnimation(context, Anims.horizontalEnter, Anims.horizontalExit)

    @JvmStatic
    fun verticalFinishAnimations(activity: Activity): Pair<Int, Int> =
        Anims.verticalFinishEnter to Anims.verticalFinishExit

    @JvmStatic
    fun horizontalFinishAnimations(activity: Activity): Pair<Int, Int> =
        Anims.horizontalFinishEnter to Anims.horizontalFinishExit

    /** The id of the raw resource [name] (a file name without extension); 0 when there is none. */
    @JvmStatic
    fun getRawResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "raw", context.packageName)

    @JvmStatic
    fun getRawResourceUri(context: Context, name: String): Uri =
        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/${getRawResourceId(context, name)}")

    /** The id of the drawable [name]; 0 when there is none. */
    @JvmStatic
    fun resourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = isPackageInstalled(context, packageName)

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = isPackageInstalled(context, packageName)

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = context.sharedPreferences()

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences = context.sharedPreferences()

    /** Resources in the language chosen in the app. */
    @JvmStatic
    fun localizedResources(context: Context): Resources = ContextUtils.localized(context).resources
}

/** The open animations of a horizontal transition (enter, exit). */
fun Activity.horizontalTransitionAnims(): Pair<Int, Int> = Anims.horizontalEnter to Anims.horizontalExit

/** The open animations of a vertical transition (enter, exit). */
fun Activity.verticalTransitionAnims(): Pair<Int, Int> = Anims.verticalEnter to Anims.verticalExit

fun horizontalTransitionAttrs(activity: Activity): Pair<Int, Int> = activity.horizontalTransitionAnims()

fun verticalTransitionAttrs(activity: Activity): Pair<Int, Int> = activity.verticalTransitionAnims()
