package jm

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator

/** The age onboarding's exit window: how many hours after it starts it may still be left. */
object AgeOnboardingManager {

    private val prefs: SharedPreferences by lazy {
        ServiceLocator.getContext().getSharedPreferences("age_onboarding", Context.MODE_PRIVATE)
    }

    fun setExitHours(hours: Long) {
        prefs.edit().putLong("exit_hours", hours.coerceAtLeast(0L)).apply()
    }

}
