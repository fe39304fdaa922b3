package app.ui.sections

import com.velmerel.managers.SubscriptionPrefs

/**
 * The publisher's cross promotion (remote config "cross_promotion"): enabled when it names at
 * least one promotion with a weight above zero.
 */
object CrossPromotion {
    fun isEnabled(): Boolean =
        SubscriptionPrefs.getCrossPromotion().elements.orEmpty().any { it.weight > 0 }
}
