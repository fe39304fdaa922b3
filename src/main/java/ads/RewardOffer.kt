package ads

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/** What a rewarded ad unlocks, as the watch-ad screen tells it: a [title] and a [message]. */
class RewardOffer(@StringRes val title: Int, @StringRes val message: Int)

/** The offer of the gateway's watch-ad screen for [target]. */
fun rewardOfferFor(target: AdTarget): RewardOffer = RewardOffer(
    when (target) {
        AdTarget.SaveImage -> R.string.reward_offer_save_image
        AdTarget.SelectTheme -> R.string.reward_offer_theme
        AdTarget.SelectCategory -> R.string.reward_offer_category
        AdTarget.SelectAppIcon -> R.string.reward_dialog_title
    },
    R.string.reward_offer_message
)
