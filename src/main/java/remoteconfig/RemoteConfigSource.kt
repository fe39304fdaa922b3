package remoteconfig

/** Reads a Remote Config parameter's activated value by name; null when it has none. */
interface RemoteConfigSource {
    fun findValue(key: String): String?
}
