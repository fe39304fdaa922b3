package app.update

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.velmerel.Quotes
import com.velmerel.managers.EnvironmentManager as AllowlistManager
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.InAppUpdateConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.screen.Logger
import app.core.ContextUtils
import app.update.GateState
import inappupdate.InAppUpdateRepository
import app.screen.BaseActivity

/**
 * Owns the app-update lifecycle: Play's [AppUpdateManager], the update-related
 * [SharedPreferences], the remote policy fetch, and the gate state that decides which
 * update sheet, if any, has to be shown.
 */
object InAppUpdateManager {

    // MARK: Constants

    private const val APP_PACKAGE = "com.velmerel.vocabulary"
    private const val CURRENT_BUILD = "5.15.1"

    /**
     * Each key ends with the package name, keeping these entries apart from other entries in the
     * same preferences file.
     */
    private const val LAST_VERSION_SHOWN_KEY = "app_update_last_version_showed$APP_PACKAGE"
    private const val SOFT_SHOWN_AT_KEY = "app_update_soft_last_shown_at$APP_PACKAGE"
    private const val POLICY_SYNC_AT_KEY = "app_update_policy_last_sync_at$APP_PACKAGE"
    // Storage slot for the saved gate-state override; a missing value means no override.
    private const val DORMERO_OVERRIDE_KEY = "app_update_dormero_override$APP_PACKAGE"

    // MARK: Dependencies

    private val repository: InAppUpdateRepository
        get() = ServiceLocator.dependencies[InAppUpdateRepository::class]?.value as InAppUpdateRepository
    private val context: Context
        get() = Quotes.getContext()
    private val preferences: SharedPreferences by lazy { ContextUtils.getPreferences(context) }
    /**
     * SupervisorJob keeps one failed child, such as a policy fetch, from cancelling the shared
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // MARK: Policy state

    @Volatile private var cachedConfiguration: InAppUpdateConfiguration? = null
    /**
     * Created once by prefetchUpdateInfo and never cleared, so the Play lookup runs at most once
     * per process.
     */
    @Volatile private var updateInfoPrefetch: Deferred<Unit>? = null

    /** Version code that Play last reported as available, if known. */
    @Volatile private var availableVersionCode: Int? = null

    /** Set once the first download progress has been reported. */
    private var downloadStarted = false

    /** Set while a flexible update started from here has not finished or failed. */
    @Volatile private var updateDownloadPending = false

    /**
     * 0L means the recommended sheet has never been shown.
     */
    private var lastSoftShownAt: Long
        get() = preferences.getLong(SOFT_SHOWN_AT_KEY, 0L)
        set(value) { preferences.edit().putLong(SOFT_SHOWN_AT_KEY, value).apply() }
    private var lastPolicySync: Long
        get() = preferences.getLong(POLICY_SYNC_AT_KEY, 0L)
        set(value) { preferences.edit().putLong(POLICY_SYNC_AT_KEY, value).apply() }
    var lastVersionShown: Int
        get() = preferences.getInt(LAST_VERSION_SHOWN_KEY, 0)
        set(value) { preferences.edit().putInt(LAST_VERSION_SHOWN_KEY, value).apply() }

    /**
     * Starts at None, so no sheet shows until the first resolve.
     */
    private val gateState = MutableStateFlow(GateState.None)

    /** The modal the current policy demands. Defaults to [GateState.None] until resolved. */
    val gateStateFlow: StateFlow<GateState> = gateState.asStateFlow()

    /** True while Play reports the download of an update as in progress. */
    private val inProgress = MutableStateFlow(false)
    val inProgressFlow: StateFlow<Boolean> = inProgress.asStateFlow()

    /** Shares a single in-flight policy refresh between all callers. */
    private val policyFetch = SingleFlightTask(scope) { refreshPolicy() }

    // MARK: Play update-manager

    val appUpdateManager: AppUpdateManager by lazy {
        ServiceLocator.getAppUpdateManager(context).apply {
            registerListener { state ->
                when (state.installStatus()) {
                    InstallStatus.DOWNLOADING -> {
                        // Only the first DOWNLOADING report raises inProgress. Later progress
                        // reports leave it untouched.
                        if (!downloadStarted) {
                            downloadStarted = true
                            inProgress.value = true
                        }
                    }
                    InstallStatus.DOWNLOADED -> {
                        inProgress.value = false
                        updateDownloadPending = false
                        // Launched on the main scope rather than called inside the listener
                        // callback itself.
                        scope.launch { appUpdateManager.completeUpdate() }
                    }
                    InstallStatus.FAILED, InstallStatus.CANCELED -> {
                        inProgress.value = false
                        updateDownloadPending = false
                        downloadStarted = false
                    }
                }
            }
        }
    }

    // MARK: Policy refresh

    /** Kicks off a background policy refresh if [EnvironmentManager] reports one is due. */
    fun refreshPolicyIfDue() {
        val now = System.currentTimeMillis()
        if (!EnvironmentManager.shouldRefresh(
                gateState.value,
                lastPolicySync,
                now
            )
        ) return
        policyFetch.trigger()
    }

    /**
     * Waits for the shared policy fetch and returns its result. Callers that need to know
     * whether the remote policy is in should use this instead of [refreshPolicyIfDue].
     */
    suspend fun awaitPolicyFetch(): Result<Unit> = policyFetch.await()

    private suspend fun refreshPolicy(): Result<Unit> {
        val result = repository.fetchPolicy()
        result.onSuccess {
            lastPolicySync = System.currentTimeMillis()
            // Dropping the cache makes the next currentConfiguration() call read the freshly
            // fetched policy from the repository.
            cachedConfiguration = null
            Logger.debug("InAppUpdateManager", "Policy refreshed: ${currentConfiguration()}")
        }.onFailure { error ->
            Logger.recordError(error)
        }
        // Runs on failure too, so the gate is still re-resolved from the local or cached policy.
        resolveGateState()
        return result
    }

    /** Starts loading the version code Play offers, once; later calls return the same job. */
    fun prefetchUpdateInfo(): Deferred<Unit> {
        // Fast path without the lock. The synchronized block checks again, so two racing callers
        // still share one async job.
        updateInfoPrefetch?.let { return it }
        return synchronized(this) {
            updateInfoPrefetch ?: scope.async { loadAvailableVersionCode() }.also { updateInfoPrefetch = it }
        }
    }

    private suspend fun loadAvailableVersionCode() {
        runCatching {
            availableVersionCode = suspendCancellableCoroutine<Int> { continuation ->
                appUpdateManager.appUpdateInfo
                    .addOnSuccessListener { info -> continuation.resume(info.availableVersionCode()) }
                    .addOnFailureListener { error -> continuation.resumeWithException(error) }
            }
        }.onFailure { error ->
            Logger.recordError(error)
        }
    }

    // MARK: Flexible update

    /**
     * Completes a flexible update that has already been downloaded. Does nothing unless
     * [force] is set or a flexible update started from here is still pending.
     */
    fun checkForFlexibleUpdate(force: Boolean = false) {
        // Without force, this runs only after startUpdate began a flexible update that has not yet
        // finished or failed.
        if (!force && !updateDownloadPending) return

        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    // MARK: Gate state

    /**
     * Re-evaluates the policy (or the saved override) and updates [gateStateFlow].
     */
    fun resolveGateState(): GateState {
        // A saved override always wins over the policy. If resolving throws, the gate falls back
        // to None, so a broken policy never shows a sheet.
        val state = getSavedGateState() ?: runCatching {
            EnvironmentManager.resolve(
                currentConfiguration(),
                AppVersion.parse(CURRENT_BUILD),
                PolicyState(lastSoftShownAt, lastVersionShown),
                System.currentTimeMillis(),
                availableVersionCode
            )
        }.getOrElse { error ->
            Logger.recordError(error)
            GateState.None
        }
        // Logs only on a change. The assignment below is harmless because StateFlow ignores an
        // equal value.
        if (gateState.value != state) {
            Logger.debug("InAppUpdateManager", "Gate state → $state")
        }
        gateState.value = state
        return state
    }

    /**
     * Cached until a successful policy refresh clears it.
     */
    private fun currentConfiguration(): InAppUpdateConfiguration =
        cachedConfiguration ?: repository.getConfig().getConfiguration().also { cachedConfiguration = it }

    // MARK: Play update flow

    /**
     * Waits for the policy fetch for at most [timeoutMillis], then re-resolves the gate state
     * with whatever policy is available and returns it.
     */
    suspend fun fetchPolicyWithTimeout(timeoutMillis: Long = 1_000L): GateState {
        // A null result here can only mean the timeout passed, because awaitPolicyFetch always
        // returns a Result. With the default, that is after 1000 ms.
        withTimeoutOrNull(timeoutMillis) {
            awaitPolicyFetch()
        } ?: run {
            Logger.debug(
                "InAppUpdateManager",
                "Policy fetch exceeded ${timeoutMillis}ms, routing with the local policy"
            )
        }
        // Resolved either way, with the fetched policy if it arrived in time, otherwise with
        // whatever configuration is cached or local.
        return resolveGateState()
    }

    /**
     * Opens the Play In-App Update flow with the result launcher, falling back to the store
     * listing when Play offers no update of that type or the flow cannot be started.
     */
    fun startUpdate(
        activity: Activity,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        type: Int
    ) {
        // Tracked before Play is queried, so a tap counts even when it ends in the store fallback.
        AnalyticsManager.trackEvent(
            if (type == AppUpdateType.IMMEDIATE) "Update Required Bottom Sheet - Update Button Tapped"
            else "Update Recommended Bottom Sheet - Update Button Tapped",
            mapOf("Current Build" to CURRENT_BUILD)
        )
        if (type == AppUpdateType.FLEXIBLE) {
            // Tapping a flexible update hides the sheet at once. An immediate update keeps the
            // gate as it is.
            gateState.value = GateState.None
        }
        (activity as? BaseActivity)?.setResultCode(type)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (
                info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(type)
            ) {
                availableVersionCode = info.availableVersionCode()
                if (type == AppUpdateType.FLEXIBLE) {
                    // Stored before the flow starts, so the next resolve passes this version to
                    // PolicyState.
                    lastVersionShown = info.availableVersionCode()
                    // Set before the flow starts so that checkForFlexibleUpdate() can finish the
                    // install on a later call.
                    updateDownloadPending = true
                }
                // If the Play flow cannot be started, the store listing is opened instead, so the
                // tap always leads somewhere.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        launcher,
                        AppUpdateOptions.newBuilder(type).build()
                    )
                } catch (error: Throwable) {
                    Logger.recordError(error)
                    QuoteNotificationIntents.openAppStore(activity, APP_PACKAGE)
                }
            } else {
                Logger.debug(
                    "InAppUpdateManager",
                    "Play reports no update available (" +
                        "${info.updateAvailability()}), opening the store"
                )
                QuoteNotificationIntents.openAppStore(activity, APP_PACKAGE)
            }
        }.addOnFailureListener { error ->
            Logger.recordError(error)
            QuoteNotificationIntents.openAppStore(activity, APP_PACKAGE)
        }
    }

    /**
     * Tracks a cancelled update flow. Returns true when the cancelled update was an
     * immediate one; returns false without tracking when the flow finished with RESULT_OK.
     */
    fun handleUpdateResult(resultCode: Int, type: Int): Boolean {
        // A successful flow is not tracked as a cancel.
        if (resultCode == Activity.RESULT_OK) return false
        AnalyticsManager.trackEvent(
            if (type == AppUpdateType.IMMEDIATE) "Update Required Bottom Sheet - Cancel Button Tapped"
            else "Update Recommended Bottom Sheet - Cancel Button Tapped",
            mapOf("Current Build" to CURRENT_BUILD)
        )
        // Only a cancelled immediate update returns true. A cancelled flexible one returns false.
        return type == AppUpdateType.IMMEDIATE
    }

    /**
     * Whether the app must close after the update flow returned resultCode: true only for a
     * cancelled immediate update, as handleUpdateResult decides.
     */
    fun shouldCloseApp(resultCode: Int, inAppUpdateType: Int): Boolean =
        handleUpdateResult(resultCode, inAppUpdateType)

    /** Makes sure a policy refresh is under way when one is due; see [refreshPolicyIfDue]. */
    fun ensurePolicyJob() = refreshPolicyIfDue()

    /** On resume, completes a flexible update that finished downloading meanwhile. */
    fun resumeCheck() = checkForFlexibleUpdate()

    fun clearInProgress() {
        inProgress.value = false
    }

    // MARK: Save gate state

    /**
     * Persists (or clears) the gate-state override and re-resolves the gate so the UI
     * updates immediately.
     */
    fun saveGateState(state: GateState?) {
        val editor = preferences.edit()
        if (state == null) {
            // Clearing the override lets the next resolve fall back to the policy.
            editor.remove(DORMERO_OVERRIDE_KEY)
        } else {
            editor.putString(DORMERO_OVERRIDE_KEY, state.name)
        }
        editor.apply()
        // Re-resolving straight away pushes the new state to gateStateFlow without waiting for a
        // refresh.
        resolveGateState()
    }

    // MARK: Override load

    /**
     * Returns the persisted override state, or null when the current install is not
     * allow-listed or no override has been saved.
     */
    fun getSavedGateState(): GateState? {
        // The override is ignored, though kept in storage, when the install is not allow-listed.
        if (!AllowlistManager.isAllowlisted(context)) return null
        val raw = preferences.getString(DORMERO_OVERRIDE_KEY, null) ?: return null
        // A stored name that matches no entry yields null, and the policy decides instead.
        return GateState.entries.find { it.name == raw }
    }

    // MARK: Telemetry helpers

    fun trackUpdateRequiredViewed() {
        AnalyticsManager.trackEvent(
            "Update Required Bottom Sheet - Viewed",
            mapOf("Current Build" to CURRENT_BUILD)
        )
    }

    fun trackRecommendedViewed() {
        // Recorded when the sheet is viewed, not when it is declined. It is fed to PolicyState on
        // the next resolve.
        lastSoftShownAt = System.currentTimeMillis()
        // An unknown available version is stored as 0, the same value as the stored default.
        lastVersionShown = availableVersionCode ?: 0

        AnalyticsManager.trackEvent(
            "Update Recommended Bottom Sheet - Viewed",
            mapOf("Current Build" to CURRENT_BUILD)
        )
    }

    fun trackRecommendedDeclined() {
        AnalyticsManager.trackEvent(
            "Update Recommended Bottom Sheet - Cancel Button Tapped",
            mapOf("Current Build" to CURRENT_BUILD)
        )
        // Declining hides the sheet only for now. Nothing is persisted here beyond the view time
        // recorded earlier.
        gateState.value = GateState.None
    }

    fun trackAppBlockedViewed() {
        AnalyticsManager.trackEvent(
            "App Blocked Bottom Sheet - Viewed",
            mapOf("Current Build" to CURRENT_BUILD)
        )
    }
}
