package app.quotes

import com.velmerel.remoteconfig.RemoteConfig
import com.velmerel.remoteconfig.RemoteSwitch

/**
 * Whether the onboarding answers flagged for the server (ScreenPersistence.sendToServer) are sent
 * on: the remote switch "onboarding_answers_sync_android", on unless remote config turns it off.
 */
object QuoteSyncConfig {

    private object AnswersSync : RemoteSwitch {
        override val key: String = "onboarding_answers_sync_android"
        override val defaultEnabled: Boolean = true
    }

    fun isSyncEnabled(): Boolean = RemoteConfig.isEnabled(AnswersSync)
}
