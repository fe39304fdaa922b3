package com.velmerel.managers

import android.content.Context
import app.model.misc.ActionType
import app.model.misc.BackgroundType
import app.res.ResourceIds
import com.velmerel.vocabulary.R

/** A share action as a share screen lists it. */
data class ShareOption(val type: ActionType, val label: String, val icon: Int? = null)

/** The share screens' actions: the apps to share to, and the quick actions (save, watermark). */
object ShareOptionsManager {

    fun getShareTargets(context: Context, backgroundType: BackgroundType): List<ShareOption> = listOfNotNull(
        ShareOption(ActionType.Instagram, context.getString(R.string.instagram), ResourceIds.shareInstagramIcon),
        ShareOption(ActionType.InstagramStories, context.getString(R.string.share_instagram_stories), ResourceIds.shareInstagramIcon),
        ShareOption(ActionType.Whatsapp, context.getString(R.string.whatsapp), ResourceIds.shareWhatsappIcon),
        ShareOption(ActionType.Facebook, context.getString(R.string.facebook), ResourceIds.shareFacebookIcon),
        ShareOption(ActionType.FacebookMessenger, context.getString(R.string.share_messenger), ResourceIds.shareMessengerIcon),
        ShareOption(ActionType.Tiktok, context.getString(R.string.tiktok), ResourceIds.shareTiktokIcon)
            .takeIf { backgroundType == BackgroundType.video },
        ShareOption(ActionType.Messages, context.getString(R.string.share_messages)),
        ShareOption(ActionType.More, context.getString(R.string.more)),
    )

    /** Saving (a video for a video background) and the watermark switch, labelled by its state. */
    fun getQuickActions(context: Context, backgroundType: BackgroundType): List<ShareOption> = listOf(
        if (backgroundType == BackgroundType.video) ShareOption(ActionType.SaveVideo, context.getString(R.string.save_image))
        else ShareOption(ActionType.SaveImage, context.getString(R.string.save_image)),
        ShareOption(
            ActionType.Watermark,
            context.getString(if (SettingsManager.isWatermarkEnabled()) R.string.watermark_default else R.string.watermark_disabled)
        ),
    )
}
