package managers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.vocabulary.R

/** The note the feed shows once the user has met several of their favorites in it. */
object ReadCountStore {

    /**
     * Tells the user how many favorites they have read in the feed (the count SubscriptionPrefs
     * keeps). Nothing is shown while the activity is finishing.
     */
    fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val count = SubscriptionPrefs.favoriteReadCount()
        AlertDialog.Builder(activity)
            .setTitle(R.string.favorites_read_title)
            .setMessage(activity.resources.getQuantityString(R.plurals.favorites_read_message, count, count))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
