package checkin

import com.velmerel.managers.RemoteConfigManager

/**
 * Whether the check-in questionnaire may start. The Remote Config value
 * `check_in_enabled_android` switches it off with "false"; without a value it is on.
 */
object CheckInFlowPublisher {

    const val REMOTE_KEY = "check_in_enabled_android"

    fun isEnabled(): Boolean =
        !RemoteConfigManager.findValue(REMOTE_KEY).orEmpty().trim().equals("false", ignoreCase = true)
}
