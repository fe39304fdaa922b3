package app.update

import com.velmerel.model.InAppUpdateConfiguration
import java.util.concurrent.TimeUnit

/**
 * The update policy's decisions: which gate a build gets from the configuration, and when the
 * remote policy is fetched again.
 */
object EnvironmentManager {

    /** A policy fetched this recently is not fetched again (unless a gate holds the app). */
    val POLICY_REFRESH_INTERVAL_MILLIS: Long = TimeUnit.HOURS.toMillis(6)

    /**
     * True when the last successful sync is older than the refresh interval (or never happened),
     * or when the app is held by a Blocked or Force gate, so that a gate lifted remotely frees
     * the app on the next resume.
     */
    fun shouldRefresh(gateState: GateState, lastPolicySync: Long, now: Long): Boolean {
        if (gateState == GateState.Blocked || gateState == GateState.Force) return true
        if (lastPolicySync <= 0L) return true
        return now - lastPolicySync >= POLICY_REFRESH_INTERVAL_MILLIS
    }

    /**
     * The gate for [currentVersion] under [configuration], strongest first: Blocked, Force, then
     * Soft (subject to the prompt interval), else None. A malformed version name in the
     * configuration throws; the caller falls back to None.
     */
    fun resolve(
        configuration: InAppUpdateConfiguration,
        currentVersion: AppVersion,
        policyState: PolicyState,
        now: Long,
        availableVersionCode: Int?,
    ): GateState {
        if (!configuration.enabled) return GateState.None

        val blockedBelow = configuration.blockedBelow?.let(AppVersion::parse)
        if (blockedBelow != null && currentVersion < blockedBelow) return GateState.Blocked
        if (configuration.blockedVersions.any { AppVersion.parse(it).compareTo(currentVersion) == 0 }) {
            return GateState.Blocked
        }

        val minimum = configuration.minimumVersion?.let(AppVersion::parse)
        if (minimum != null && currentVersion < minimum) return GateState.Force

        val recommended = configuration.recommendedVersion?.let(AppVersion::parse)
        if (recommended != null && currentVersion < recommended) {
            val neverShown = policyState.lastSoftShownAt <= 0L
            val intervalPassed = now - policyState.lastSoftShownAt >=
                TimeUnit.HOURS.toMillis(configuration.softPromptIntervalHours)
            val newerVersionOffered = availableVersionCode != null &&
                availableVersionCode > policyState.lastVersionShown
            if (neverShown || intervalPassed || newerVersionOffered) return GateState.Soft
        }
        return GateState.None
    }
}
