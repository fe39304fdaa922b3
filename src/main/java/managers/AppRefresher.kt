package managers

import android.content.Context
import com.velmerel.managers.ShortcutManager

/** Brings what the launcher shows of the app up to date after the app icon changed. */
object AppRefresher {

    /** Publishes the launcher shortcuts again, so they belong to the new icon's launcher entry. */
    fun refresh(context: Context) {
        ShortcutManager.showShortcuts(context)
    }
}
