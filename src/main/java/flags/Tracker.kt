package flags

import com.velmerel.managers.RemoteConfigManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Typed reads of Remote Config parameters (through RemoteConfigManager), each with the caller's
 * default for a missing or unreadable value. A parameter set with setParam (the QA tools) wins
 * over the fetched config until the process ends.
 */
object Tracker {

    private val overrides = ConcurrentHashMap<String, String>()

    /** Forces [name] to [value]; null drops the forced value, so the fetched config applies again. */
    fun setParam(name: String, value: String?) {
        if (value == null) overrides.remove(name) else overrides[name] = value
    }

    private fun raw(key: RemoteFlagKey): String? = overrides[key.key] ?: RemoteConfigManager.findValue(key.key)

    fun getString(key: RemoteFlagKey, default: String): String = raw(key) ?: default

    fun getInt(key: RemoteFlagKey, default: Int): Int = raw(key)?.trim()?.toIntOrNull() ?: default
}
