package notifications

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import app.screen.ActivityTransitionHelper
import com.velmerel.model.Routine

/** Resolves the reminder sound a routine has chosen. */
object RoutineSounds {
    /**
     * The bundled raw sound named by [Routine.sound]; the system's default notification sound
     * when the routine names none or names a sound the app doesn't bundle.
     */
    fun getSoundUri(context: Context, routine: Routine): Uri {
        val resId = if (routine.sound.isEmpty()) 0 else ActivityTransitionHelper.getRawResourceId(context, routine.sound)
        if (resId == 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
        return ActivityTransitionHelper.getRawResourceUri(context, routine.sound)
    }
}
