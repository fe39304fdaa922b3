package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import anim.Anims
import app.screen.ActivityTransitionHelper
import utils.hasPermission as contextHasPermission

/**
 * Screens opened for a result with the app's transitions, permission and store checks, and
 * resources looked up by name.
 */
object PermissionUtils {

    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = context.contextHasPermission(permission)

    /** Whether the Play Store is installed, where purchases and reviews go. */
    @JvmStatic
    fun isStoreAvailable(context: Context): Boolean =
        ActivityTransitionHelper.isPackageInstalled(context, PLAY_STORE_PACKAGE)

    /** Opens [intent] for a result, sliding in from the side. */
    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) {
        launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(activity, Anims.horizontalEnter, Anims.horizontalExit))
    }

    @JvmStatic
    fun launchIntent(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) = launch(launcher, activity, intent)

    @JvmStatic
    fun launchForResult(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) = launch(launcher, activity, intent)

    /** Opens [intent] for a result, rising from the bottom like a modal. */
    @JvmStatic
    fun launchForResultModal(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) {
        launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(activity, Anims.verticalEnter, Anims.verticalExit))
    }

    /** The raw resource of the sound [soundId] (its file name); 0 when the app has none. */
    @JvmStatic
    fun resolveSound(context: Context, soundId: String): Int = ActivityTransitionHelper.getRawResourceId(context, soundId)

    /** The drawable named [name]; 0 when the app has none. */
    @JvmStatic
    fun getDrawableId(context: Context, name: String): Int = ActivityTransitionHelper.resourceId(context, name)
}

/** Opens [intent] for a result, sliding in from the side. */
fun ActivityResultLauncher<Intent>.launchWithTransition(context: Context, intent: Intent) {
    launch(intent, ActivityOptionsCompat.makeCustomAnimation(context, Anims.horizontalEnter, Anims.horizontalExit))
}

fun ActivityResultLauncher<Intent>.launchIntent(context: Context, intent: Intent) = launchWithTransition(context, intent)

fun ActivityResultLauncher<Intent>.launchForResult(context: Context, intent: Intent) = launchWithTransition(context, intent)
