package res

import androidx.annotation.DrawableRes
import com.velmerel.vocabulary.R

/** Icons of the launcher's app shortcuts (the sale offer and the screens they open). */
object OffersRes {
    @DrawableRes val icShortcutOffer: Int = R.drawable.ic_shortcut_offer
    @DrawableRes val icShortcutReminders: Int = R.drawable.ic_shortcut_reminders
    @DrawableRes val icShortcutWidgets: Int = R.drawable.ic_shortcut_widgets
    @DrawableRes val icShortcutWallpapers: Int = R.drawable.ic_shortcut_wallpapers
    @DrawableRes val icShortcutPractice: Int = R.drawable.ic_shortcut_practice
    @DrawableRes val icShortcutStats: Int = R.drawable.ic_shortcut_stats
}
