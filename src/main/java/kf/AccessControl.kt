package kf

import com.velmerel.managers.SettingsManager

/** Whether the user has access to the premium content: the stored premium state, nothing else. */
object AccessControl {

    fun hasAccess(): Boolean = SettingsManager.isTrue()
}
