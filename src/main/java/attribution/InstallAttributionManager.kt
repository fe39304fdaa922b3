/*
 * Decides whether an install should be attributed, then builds, sends and keeps an attribution
 * request, and passes the result on to analytics. trackInstall is the entry point: it checks the
 * resolved flag, the recorded eligibility and isEnabled, then launches sendAttribution on a
 * background scope, with inFlight allowing one run at a time. sendAttribution either reuses a
 * saved pending request or calls buildRequest, which polls the Play referrer through
 * fetchPlayReferrer and reads client events. It sends through the store, saves the request when
 * the call fails, and calls storeResponse once a response resolves. Eligibility, first-attempt
 * time, pending request JSON and the resolved flag all live in SettingsManager, so work resumes
 * across launches.
 */
package attribution

import android.content.Context
import com.velmerel.attribution.InstallAttributionRequest
import com.velmerel.attribution.InstallAttributionResponse
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.SettingsManager
import java.time.Instant
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.DebugLogManager

object InstallAttributionManager {

    /**
     * Built by AttributionStoreFactory on first access, so the store is only created when
     * sendAttribution first sends.
     */
    private val store: AttributionStore by lazy {
        AttributionStoreFactory.create()
    }

    /**
     * SupervisorJob keeps the scope usable after a child fails, so a later trackInstall can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * These factories and the clock can be reassigned within the module; clock supplies the
     * first-attempt stamp, the retry-window age and the instant given to resolvedAt.
     */
    internal var retryingFetcherFactory: (Context) -> ReferrerFetcher = { ReferrerFetcher(it) }
    internal var playClientFactory: (Context) -> PlayReferrerClient = { PlayReferrerClient(it) }
    internal var clock: () -> Long = { System.currentTimeMillis() }
    private val inFlight = AtomicBoolean(false)
    private val enabledFlavors = setOf("vocabulary", "motivation", "iam", "biblewidgets", "facts")

    private fun isFlavorEnabled(): Boolean = enabledFlavors.contains("vocabulary")

    fun isEnabled(): Boolean = isFlavorEnabled() &&
        SettingsManager.isPersonalizationAllowed()

    /**
     * Equal times mean the package was never updated: firstInstallTime 1000 with lastUpdateTime
     * 1000 gives true, but after an update moves lastUpdateTime to 5000 it gives false, so
     * eligibility must be captured once and then kept.
     */
    fun isFreshInstall(firstInstallTime: Long, lastUpdateTime: Long): Boolean = firstInstallTime == lastUpdateTime

    /**
     * Record the *first-install* eligibility fact, once: an install counts as new
     * when its first-install time equals its last-update time. If the package info
     * cannot be read, the install is recorded as ineligible.
     */
    fun recordEligibility(context: Context) {
        if (!isFlavorEnabled()) return
        // Any stored value, true or false, means eligibility was already recorded, so later
        // launches never re-evaluate it.
        if (SettingsManager.getInstallAttributionEligible() != null) return
        val eligible = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            isFreshInstall(info.firstInstallTime, info.lastUpdateTime)
        } catch (e: Throwable) {
            false
        }
        SettingsManager.setInstallAttributionEligible(eligible)
        DebugLogManager.loggers.forEach { logger ->
            logger.log(
                "InstallAttribution",
                "Eligibility recorded: ${if (eligible) "new install" else "existing install, skipped"}"
            )
        }
    }

    /** Bounded Play poll with linear backoff (1500/3000/4500 ms) + provider rebind. */
    private suspend fun fetchPlayReferrer(context: Context): ReferrerFetcher.ReferrerResult {
        var result: ReferrerFetcher.ReferrerResult = ReferrerFetcher.ReferrerResult.ReferrerNotReady
        // There are three attempts with delays of 1500, 3000 and 4500 ms. Under the 5000 ms cap in
        // buildRequest, the third fetch starts after at least 4500 ms, and the timeout cuts off
        // the delay that follows it, which buildRequest also treats as ReferrerNotReady.
        for (attempt in 0 until 3) {
            result = retryingFetcherFactory(context).fetch()
            // ReferrerFound and ReferrerUnsupported return at once; only ReferrerNotReady is
            // retried.
            if (result !is ReferrerFetcher.ReferrerResult.ReferrerNotReady) return result
            delay(1500L * (attempt + 1))
        }
        return result
    }

    private suspend fun buildRequest(context: Context): InstallAttributionRequest? {
        // Zero means unset, so the first attempt is stamped once and the 7-day window counts from
        // it across launches.
        if (SettingsManager.getInstallAttributionFirstAttemptAt() == 0L) {
            SettingsManager.setInstallAttributionFirstAttemptAt(clock())
        }
        // Bound the total Play retry path so it can never hang the coroutine.
        val playResult = withTimeoutOrNull(5000L) {
            fetchPlayReferrer(context)
        } ?: run {
            DebugLogManager.loggers.forEach { it.log("InstallAttribution", "Play read timed out") }
            ReferrerFetcher.ReferrerResult.ReferrerNotReady
        }
        val playReferrer = when (playResult) {
            is ReferrerFetcher.ReferrerResult.ReferrerFound -> playResult.payload
            // Unsupported skips the retry window and goes straight on without a Play referrer.
            ReferrerFetcher.ReferrerResult.ReferrerUnsupported -> null
            ReferrerFetcher.ReferrerResult.ReferrerNotReady -> {
                // Transient Play-service latency must not lock in "no marketing
                // attribution": inside the retry window (7 days), send nothing and
                // let a later launch retry; past it, continue without a Play referrer.
                val ageMillis = clock() - SettingsManager.getInstallAttributionFirstAttemptAt()
                // For example, with a first attempt on day 0, NotReady on day 3 returns null and
                // nothing is sent, while NotReady on day 8 falls through and sends with
                // playReferrer null.
                if (ageMillis < TimeUnit.DAYS.toMillis(7L)) {
                    DebugLogManager.loggers.forEach {
                        it.log("InstallAttribution", "Play referrer not ready; will retry next launch")
                    }
                    return null
                }
                DebugLogManager.loggers.forEach {
                    it.log("InstallAttribution", "Play retry window exhausted; continuing without Play referrer")
                }
                null
            }
        }
        // Client events are read and sent as metaReferrers whether or not a Play referrer was
        // found.
        val events = withContext(Dispatchers.IO) { playClientFactory(context).readEvents() }
        // The user id falls back from the distinct id to the unique user id, then to an empty
        // string; the package name and app version are fixed literals.
        return InstallAttributionRequest(
            userId = SettingsManager.getMixpanelDistinctId()
                ?: SettingsManager.getUniqueUserId()
                ?: "",
            packageName = "com.velmerel.vocabulary",
            appVersion = "5.15.1",
            playReferrer = playReferrer,
            metaReferrers = events
        )
    }

    fun storeResponse(response: InstallAttributionResponse) {
        // The same property map goes to both broadcast calls, the second receiving it as spread
        // key-value pairs.
        val properties = response.analyticsProperties()
        AnalyticsManager.broadcastProperties(properties)
        AnalyticsManager.broadcastEventProperties(*properties.map { it.key to it.value }.toTypedArray())
        AnalyticsManager.trackEvent(
            "Install Attribution - Completed",
            buildMap {
                put("Attribution Source", response.attributionSource)
                // Attribution Type is added only when the response has a type, while Attribution
                // Source is always put.
                response.type?.let { put("Attribution Type", it) }
            }
        )
    }

    /**
     * Resolve attribution and fan it out. A pending durable request (from a prior
     * session whose backend call never resolved) is retried instead of rebuilt;
     * success clears the pending request and marks attribution as resolved.
     */
    suspend fun sendAttribution(context: Context) {
        val pending = SettingsManager.getInstallAttributionPendingRequest()
        // A pending JSON that fails to parse yields null and falls through to buildRequest; if
        // that also returns null, nothing is sent on this launch.
        val request = pending?.let {
            runCatching { GsonProvider.gson.fromJson(it, InstallAttributionRequest::class.java) }
                .getOrNull()
                ?.also {
                    DebugLogManager.loggers.forEach { logger ->
                        logger.log("InstallAttribution", "Retrying pending backend request")
                    }
                }
        } ?: buildRequest(context) ?: return

        // Any exception from store.send is caught, and the exact request is saved as JSON so the
        // next launch resends the same payload instead of rebuilding it.
        val response = runCatching { store.send(request) }.getOrElse { error ->
            DebugLogManager.loggers.forEach { logger ->
                logger.log(
                    "InstallAttribution",
                    "Backend call failed (${error::class.java.simpleName}); request kept for next launch"
                )
            }
            SettingsManager.setInstallAttributionPendingRequest(GsonProvider.gson.toJson(request))
            null
        } ?: return
        // If resolvedAt gives null, any pending request is kept and attribution is not marked resolved, so
        // a later launch retries.
        val resolved = response.resolvedAt(Instant.ofEpochMilli(clock())) ?: return
        storeResponse(resolved)
        SettingsManager.setInstallAttributionPendingRequest(null)
        // Once this is set, trackInstall returns at its first check, so later launches do no more
        // attribution work.
        SettingsManager.setInstallAttributionResolved(true)
        DebugLogManager.loggers.forEach { logger ->
            logger.log("InstallAttribution", "Resolved: ${resolved.attributionSource}")
        }
    }

    fun trackInstall(context: Context) {
        if (SettingsManager.isInstallAttributionResolved()) return
        recordEligibility(context)
        // Both null (left when the flavor check stops recordEligibility) and false stop here.
        if (SettingsManager.getInstallAttributionEligible() != true) return
        if (!isEnabled()) {
            DebugLogManager.loggers.forEach { logger ->
                logger.log("InstallAttribution", "Skipped: gate closed (flavor/consent/marketing/age)")
            }
            return
        }
        // A call made while a send is running returns without queuing another.
        if (!inFlight.compareAndSet(false, true)) return
        // The application context is captured because the launched coroutine can outlive the
        // caller's context.
        val applicationContext = context.applicationContext
        scope.launch {
            try {
                sendAttribution(applicationContext)
            } catch (error: Throwable) {
                // Never let attribution fail visibly: log and stay silent.
                DebugLogManager.loggers.forEach { logger ->
                    logger.log("InstallAttribution", "Unexpected failure: $error")
                }
            } finally {
                // This is reset in finally so that a failed or cancelled run still lets a later
                // trackInstall start again.
                inFlight.set(false)
            }
        }
    }
}
