package managers

import android.app.Activity
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Tag

/** A tag as its chip shows it: the tag's slug, the name of its title's string resource, and whether it is followed. */
data class Chip(val id: String, val titleKey: String?, val selected: Boolean)

/** Turns tags into the chips the tag screens list. */
object ChipMapper {

    fun toChips(tags: List<Tag>): List<Chip> =
        tags.map { Chip(id = it.name.orEmpty(), titleKey = it.titleKey, selected = it.isSelected) }
}

/** The premium state of the user, as the onboarding's tag step reads it: the stored premium check. */
object UserSession {

    fun isPremiumUser(): Boolean = SettingsManager.isTrue()
}

/** The Play in-app review prompt. */
object AppRatingHelper {

    /** Asks Play for the review flow and shows it over [activity]; Play decides whether it appears. */
    fun prompt(activity: Activity) {
        val reviewManager = ServiceLocator.getReviewManager(activity)
        Analytics.trackEvent("Rate App - Prompted", mapOf("Screen" to activity.javaClass.simpleName))
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && !activity.isFinishing) {
                reviewManager.launchReviewFlow(activity, request.result)
            }
        }
        SubscriptionPrefs.markReviewShown()
    }
}
