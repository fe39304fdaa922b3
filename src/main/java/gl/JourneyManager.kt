package gl

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator

/** How far the user has come in the learning journey: the number of completed steps. */
object JourneyManager {

    private val prefs: SharedPreferences by lazy {
        ServiceLocator.getContext().getSharedPreferences("journey", Context.MODE_PRIVATE)
    }

    fun updateProgress(completed: Int) {
        prefs.edit().putInt("completed_steps", completed.coerceAtLeast(0)).apply()
    }

}
