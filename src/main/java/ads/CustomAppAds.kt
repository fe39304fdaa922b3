/*
 * Picks a sister-app promotion from a fixed identifier and logs which kind was chosen.
 */
package ads

import android.content.Context
import app.screen.ActivityTransitionHelper
import com.velmerel.Quotes
import com.velmerel.managers.Analytics

object CustomAppAds {

    fun getAppContext(): Context = Quotes.appContext()

    // Returns 1 when the sister app is not installed, otherwise 0
    fun showCustomAppAd(context: Context): Int {
        // With this value neither branch below matches, so the result is 0 and the "Our Apps"
        // event is logged.
        val identifier = "vocabulary"
        // Each known identifier maps to another app's package; a missing package gives 1, an
        // installed one 0.
        val result = if (identifier == "iam") {
            val packageName = "com.velmerel.motivation"
            val isInstalled = ActivityTransitionHelper.isPackageInstalled(context, packageName)
            if (isInstalled) 0 else 1
        } else {
            if (setOf("motivation", "biblewidgets").contains(identifier)) {
                val packageName = "com.velmerel.iam"
                val isInstalled = ActivityTransitionHelper.isPackageInstalled(context, packageName)
                if (isInstalled) 0 else 1
            } else {
                0
            }
        }

        // The result is only 0 or 1, so exactly one event fires.
        if (result == 1) {
            Analytics.logEvent("Show Custom App Ad", "Identifier" to "Native App")
        } else if (result == 0) {
            Analytics.logEvent("Show Custom App Ad", "Identifier" to "Our Apps")
        }
        return result
    }
}
