package managers

import android.app.Activity
import androidx.appcompat.app.AppCompatDialog

/** The unlock dialogs of the theme screens, as DialogManager draws them for every picker. */
object AdsHelper {

    /** Offers a rewarded ad or premium; [onAction] gets "watch" or "premium" with [origin]. */
    fun showRewardDialog(activity: Activity, origin: String, onAction: (String, String) -> Unit): AppCompatDialog =
        DialogManager.showRewardDialog(activity, origin, onAction)

    /** Offers to unlock the pick with no ad; [onAction] gets "" (no link to open). */
    fun showFallbackDialog(activity: Activity, onAction: (String) -> Unit): AppCompatDialog =
        DialogManager.showUnlockDialog(activity, onAction)

    /** Promotes the app [packageName]; [onAction] gets its store link, or "" for "no thanks". */
    fun showAppDownloadDialog(
        activity: Activity,
        packageName: String,
        origin: String?,
        onAction: (String, String?) -> Unit,
    ): AppCompatDialog = DialogManager.showAppPromotionDialog(activity, packageName, origin, onAction)
}
