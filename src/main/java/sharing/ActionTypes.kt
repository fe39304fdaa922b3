package sharing

import app.model.misc.ActionType
import app.model.misc.ActionTypeMapper

/** Actions that share or save a video. */
val ActionType.isVideo: Boolean
    get() = this == ActionType.SaveVideo || this == ActionType.InstagramReels ||
        this == ActionType.FacebookReels || this == ActionType.Tiktok

/** Actions that share or save a picture. */
val ActionType.isImage: Boolean
    get() = when (this) {
        ActionType.Instagram, ActionType.InstagramStories, ActionType.Facebook, ActionType.FacebookStories,
        ActionType.FacebookMessenger, ActionType.Whatsapp, ActionType.Messages, ActionType.More,
        ActionType.SaveImage -> true
        else -> false
    }

/** Actions that only take text. */
val ActionType.isTextStatus: Boolean
    get() = this == ActionType.CopyText

/** The medium the action shares to, as ShareManager names it. */
fun ActionType.mediumName(): String = ActionTypeMapper.toSocialApp(this)
