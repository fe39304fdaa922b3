package app.model.misc

import android.content.Context
import com.velmerel.managers.SnackbarMessage
import com.velmerel.vocabulary.R

/**
 * Maps the share sheet's actions: to the medium ShareManager shares to, and to the message shown
 * once the action is done.
 */
object ActionTypeMapper {

    /** The medium label ShareManager picks the target app by. */
    fun toSocialApp(actionType: ActionType): String = when (actionType) {
        ActionType.Instagram -> "Instagram"
        ActionType.InstagramStories -> "Instagram Stories"
        ActionType.InstagramReels -> "Instagram Reels"
        ActionType.Facebook -> "Facebook"
        ActionType.FacebookStories -> "Facebook Stories"
        ActionType.FacebookReels -> "Facebook Reels"
        ActionType.FacebookMessenger -> "Facebook Messenger"
        ActionType.Whatsapp -> "Whatsapp"
        ActionType.Tiktok -> "Tiktok"
        ActionType.Messages -> "Message"
        ActionType.More, ActionType.SaveImage, ActionType.SaveVideo, ActionType.CopyText,
        ActionType.Watermark, ActionType.Background, ActionType.PinWidget,
        ActionType.Dislike, ActionType.Report -> "More"
    }

    /** The confirmation for a done action; null for actions that show none. */
    fun toSnackbarValue(actionType: ActionType, context: Context): SnackbarMessage? = when (actionType) {
        ActionType.Dislike -> SnackbarMessage(context.getString(R.string.quote_disliked))
        ActionType.Report -> SnackbarMessage(context.getString(R.string.quote_reported))
        ActionType.CopyText -> SnackbarMessage(context.getString(R.string.quote_copied))
        ActionType.SaveImage, ActionType.SaveVideo -> SnackbarMessage(context.getString(R.string.image_saved))
        else -> null
    }
}
