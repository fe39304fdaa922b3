package managers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import com.velmerel.vocabulary.R

/** The dialogs that offer a free user ways to unlock what they picked. */
object DialogManager {

    /**
     * Offers to watch a rewarded ad or to go premium; [onAction] gets "watch" or "premium" with
     * [origin]. Returns the dialog on screen.
     */
    fun showRewardDialog(activity: Activity, origin: String, onAction: (String, String) -> Unit): AppCompatDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.reward_dialog_title)
            .setMessage(R.string.reward_dialog_message)
            .setPositiveButton(R.string.reward_dialog_watch) { _, _ -> onAction("watch", origin) }
            .setNegativeButton(R.string.reward_dialog_premium) { _, _ -> onAction("premium", origin) }
            .show()

    /** Offers to unlock the pick; confirming calls [onAction] with no link to open (""). */
    fun showUnlockDialog(activity: Activity, onAction: (String) -> Unit): AppCompatDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.unlock_dialog_title)
            .setMessage(R.string.unlock_dialog_message)
            .setPositiveButton(R.string.unlock_dialog_confirm) { _, _ -> onAction("") }
            .setNegativeButton(R.string.cancel, null)
            .show()

    /**
     * Promotes the app [packageName] as the way to unlock the pick: "download" calls [onAction]
     * with its store link, "no thanks" with "" (the pick is unlocked either way by the caller);
     * [origin] is handed back as the second value.
     */
    fun showAppPromotionDialog(
        activity: Activity,
        packageName: String,
        origin: String?,
        onAction: (String, String?) -> Unit,
    ): AppCompatDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_promotion_dialog_title)
            .setMessage(R.string.app_promotion_dialog_message)
            .setPositiveButton(R.string.app_promotion_dialog_download) { _, _ ->
                onAction("https://play.google.com/store/apps/details?id=$packageName", origin)
            }
            .setNegativeButton(R.string.app_promotion_dialog_skip) { _, _ -> onAction("", origin) }
            .show()
}
