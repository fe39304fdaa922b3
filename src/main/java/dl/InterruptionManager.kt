package dl

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator

/**
 * Interruptions (the popups shown over the feed) forced to show next: the one with [force]'s id,
 * of the given type when one is named.
 */
object InterruptionManager {

    private val prefs: SharedPreferences by lazy {
        ServiceLocator.getContext().getSharedPreferences("interruptions", Context.MODE_PRIVATE)
    }

    fun force(id: String, type: String?) {
        prefs.edit().putString("forced_id", id).putString("forced_type", type).apply()
    }

    /** The forced interruption's id and type (null when none is named), cleared as it is read. */
    fun consumeForced(): Pair<String, String?>? {
        val id = prefs.getString("forced_id", null) ?: return null
        val type = prefs.getString("forced_type", null)
        prefs.edit().remove("forced_id").remove("forced_type").apply()
        return id to type
    }

}
