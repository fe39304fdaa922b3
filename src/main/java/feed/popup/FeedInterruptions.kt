package feed.popup

import android.content.Context
import app.interruptions.AppSection
import app.interruptions.Interruption
import app.interruptions.InterruptionTrigger
import com.velmerel.managers.ServiceLocator
import dl.InterruptionManager
import interruptions.InterruptionsPreferences
import interruptions.InterruptionsRepository
import version.VersionChecker

/**
 * Picks the interruption the home shows at a [InterruptionTrigger]: of the home's section, for
 * that trigger, admitted by [InterruptionRules], not above the app's version, not shown before,
 * and one the home can show ([canShow]); the lowest final rank first. An interruption forced by
 * [InterruptionManager] comes first, whatever its trigger and whether it was shown, and still
 * under the rules.
 */
object FeedInterruptions {

    /** The app version the pop-up checks compare with (the one [com.velmerel.managers.PopupManager] uses). */
    private const val APP_VERSION = "5.15.1"

    fun next(context: Context, trigger: InterruptionTrigger, canShow: (Interruption) -> Boolean): Interruption? {
        val repository = ServiceLocator.getServices()[InterruptionsRepository::class]?.value as? InterruptionsRepository
            ?: return null
        val interruptions = repository.getInterruptions()
        InterruptionManager.consumeForced()?.let { (id, type) ->
            interruptions.firstOrNull { it.id == id && (type == null || it.type.key.equals(type, ignoreCase = true)) }
                ?.takeIf { InterruptionRules.shouldShowInterruption(it) && canShow(it) }
                ?.let { return it }
        }
        val shown = InterruptionsPreferences(context).getShownIds()
        return interruptions
            .filter { it.section == AppSection.Home && it.trigger == trigger && it.id !in shown }
            .filter { VersionChecker.isVersionSupported(APP_VERSION, it.minVersion.orEmpty()) }
            .filter { InterruptionRules.shouldShowInterruption(it) && canShow(it) }
            .minByOrNull { it.finalRank }
    }

    fun markShown(context: Context, interruption: Interruption) {
        InterruptionsPreferences(context).markShown(interruption.id)
    }
}
