package remoteconfig

import com.velmerel.managers.RemoteConfigManager

/** The Remote Config values RemoteConfigManager has activated. */
class DefaultRemoteConfigSource : RemoteConfigSource {
    override fun findValue(key: String): String? = RemoteConfigManager.findValue(key)
}
