/*
 * Decides whether and how to prompt for an app update, and drives the Play Core in-app update
 * flow. resolveGate turns a debug override, or else the cached update configuration, the current
 * build, the stored prompt history and the last known available version code, into a GateState
 * that it publishes on gateStateFlow. startUpdate fetches AppUpdateInfo and either starts the
 * flexible or immediate flow or falls back to opening the store listing. An install-state
 * listener, registered on first use of updateManager, tracks flexible downloads and refreshes the
 * policy once the download completes. Policy refreshes clear the cached configuration and always
 * end by re-resolving the gate.
 */
package inappupdate

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.edit
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.velmerel.Quotes
import com.velmerel.managers.Analytics
import com.velmerel.managers.AppStoreLauncher
import com.velmerel.managers.DebugSettings
import com.velmerel.managers.ServiceLocator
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
import app.screen.Logger as Logger2
import app.prefs.PreferenceManagerHelper
import app.screen.BaseActivity

object InAppUpdateManager {

    private const val APPLICATION_ID = "com.velmerel.vocabulary"
    private const val currentBuild = "5.18.0"
    private const val tag = "InAppUpdateManager"

    /**
     * Each preference key is built by appending APPLICATION_ID, and all four keys live in the same
     * default shared preferences file.
     */
    private const val overrideKey = "app_update_dormero_override$APPLICATION_ID"
    private const val lastShownTimeKey = "app_update_soft_last_shown_at$APPLICATION_ID"
    private const val lastVersionShownKey = "app_update_last_version_showed$APPLICATION_ID"
    private const val lastPolicySyncKey = "app_update_policy_last_sync_at$APPLICATION_ID"

    private val context: Context get() = Quotes.getContext()
    /**
     * Looked up again on every access as a Lazy entry in the service locator map; the non-null
     * cast throws if no repository is registered.
     */
    private val repository: InAppUpdateRepository
        get() = (ServiceLocator.dependencies()[InAppUpdateRepository::class] as Lazy<*>?)?.value as InAppUpdateRepository
    /**
     * SupervisorJob keeps one failed launch or async from cancelling the scope and its other
     * coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts at None and only changes through resolveGate, startUpdate with FLEXIBLE, or
     * dismissRecommended.
     */
    private val gateState = MutableStateFlow(GateState.None)
    val gateStateFlow: StateFlow<GateState> = gateState.asStateFlow()
    /**
     * True from the first DOWNLOADING event until the download finishes, fails or is cancelled, or
     * resetUpdateDownloaded is called.
     */
    private val updateDownloaded = MutableStateFlow(false)
    val updateDownloadedFlow = updateDownloaded.asStateFlow()
    /**
     * Null means the next getConfiguration call fetches from the repository; refreshPolicy sets it
     * back to null after a successful sync.
     */
    @Volatile private var cachedConfiguration: InAppUpdateConfiguration? = null
    /**
     * Stays null until handleUpdateResult or a successful prefetch stores the version code
     * reported by Play.
     */
    @Volatile private var availableVersionCode: Int? = null
    /**
     * Holds the first prefetch job so that later prefetch calls return the same Deferred.
     */
    @Volatile private var refreshJob: Deferred<Unit>? = null

    // Runs a single policy refresh at a time on the manager's scope.
    private val policyRefresher = PolicyRefresher(scope) { refreshPolicy() }
    private val sharedPreferences: SharedPreferences by lazy { loadPreferences() }

    /**
     * Never reset here, so updateDownloaded turns true at most once per process, even across
     * several flexible downloads.
     */
    private var recommendedShown = false
    /**
     * Set when a flexible flow is about to start or a download finishes, and read by
     * checkUpdateInfo to decide whether to query install status without force.
     */
    @Volatile
    private var updateInProgress = false

    private val updateListener =
        InstallStateUpdatedListener { state -> onInstallStateUpdate(state) }

    /**
     * Lazy, so the install listener is registered exactly once, the first time any path touches
     * updateManager.
     */
    val updateManager: AppUpdateManager by lazy {
        ServiceLocator.appUpdateManager(context).also { it.registerListener(updateListener) }
    }

    /**
     * DOWNLOADING arrives repeatedly as progress is reported; the recommendedShown guard turns
     * only the first such event into a true updateDownloaded value.
     */
    private fun onInstallStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> {
                if (!recommendedShown) {
                    recommendedShown = true
                    updateDownloaded.value = true
                }
            }

            InstallStatus.DOWNLOADED -> {
                updateDownloaded.value = false
                updateInProgress = true
                // The listener callback is not a coroutine, so the suspending refresh is launched
                // on the manager's IO scope.
                scope.launch { refreshPolicy() }
            }

            InstallStatus.FAILED, InstallStatus.CANCELED -> {
                updateDownloaded.value = false
                updateInProgress = false
            }

            else -> Unit
        }
    }

    private fun loadPreferences(): SharedPreferences =
        PreferenceManagerHelper.getDefaultSharedPreferences(context)

    fun resetUpdateDownloaded() {
        updateDownloaded.value = false
    }

    /**
     * A debug override wins outright; otherwise the result comes from QuotesFeatureFlags.resolve.
     * The flow is updated and logged only when the value actually changes.
     */
    fun resolveGate(): GateState {
        val override = readGateState()

        if (override != null) {
            if (gateState.value != override) Logger2.d(tag, "Gate state → $override")
            gateState.value = override
            return override
        }

        // Any throwable, including a failed configuration fetch or repository lookup, is logged
        // and falls back to GateState.None.
        val gate = try {
            QuotesFeatureFlags.resolve(
                getConfiguration(),
                AppVersion.current(currentBuild),
                PolicyInput(getLastShownTime(), getLastShownVersion()),
                System.currentTimeMillis(),
                availableVersionCode
            )
        } catch (t: Throwable) {
            Logger2.e(t)
            GateState.None
        }

        if (gateState.value != gate) Logger2.d(tag, "Gate state → $gate")
        gateState.value = gate
        return gate
    }

    /**
     * A no-op unless forced or a flexible update was started; it completes the install only when
     * Play reports DOWNLOADED, and failures of the info request are ignored.
     */
    fun checkUpdateInfo(force: Boolean = false) {
        if (!force && !updateInProgress) return
        updateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                completeUpdateIfReady(info)
            }
    }

    fun startUpdate(
        activity: Activity,
        flexibleUpdateLauncher: ActivityResultLauncher<IntentSenderRequest>,
        updateKind: Int,
    ) {
        Analytics.track(
            if (updateKind == AppUpdateType.IMMEDIATE) "Update Required Bottom Sheet - Update Button Tapped"
            else "Update Recommended Bottom Sheet - Update Button Tapped",
            mapOf("Current Build" to currentBuild)
        )

        // Clears the recommended gate as soon as a flexible update is requested; an immediate
        // update leaves the gate unchanged.
        if (updateKind == AppUpdateType.FLEXIBLE) {
            gateState.value = GateState.None
        }

        (activity as? BaseActivity)?.showUpdateState(updateKind)

        updateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                handleUpdateResult(updateKind, activity, flexibleUpdateLauncher, info)
            }
            .addOnFailureListener { exception ->
                onUpdateFailure(activity, exception)
            }
    }

    /**
     * When no available version code is known yet, 0 is stored as the last shown version.
     */
    fun onRecommendedShown() {
        saveLastShownTime(System.currentTimeMillis())
        saveLastVersion(availableVersionCode ?: 0)
        Analytics.track(
            "Update Recommended Bottom Sheet - Viewed",
            mapOf("Current Build" to currentBuild)
        )
    }

    fun trackAppBlockedViewed() = Analytics.track(
        "App Blocked Bottom Sheet - Viewed",
        mapOf("Current Build" to currentBuild)
    )

    fun trackUpdateRequiredViewed() = Analytics.track(
        "Update Required Bottom Sheet - Viewed",
        mapOf("Current Build" to currentBuild)
    )

    /**
     * Returns true only for a non-OK result on an immediate update: RESULT_CANCELED with IMMEDIATE
     * gives true, the same code with FLEXIBLE gives false, and RESULT_OK returns false without
     * tracking anything.
     */
    fun onBottomSheetResult(resultCode: Int, updateKind: Int): Boolean {
        if (resultCode == Activity.RESULT_OK) return false
        Analytics.track(
            if (updateKind == AppUpdateType.IMMEDIATE) "Update Required Bottom Sheet - Cancel Button Tapped"
            else "Update Recommended Bottom Sheet - Cancel Button Tapped",
            mapOf("Current Build" to currentBuild)
        )
        return updateKind == AppUpdateType.IMMEDIATE
    }

    fun dismissRecommended() {
        Analytics.track(
            "Update Recommended Bottom Sheet - Cancel Button Tapped",
            mapOf("Current Build" to currentBuild)
        )
        gateState.value = GateState.None
    }

    private fun handleUpdateResult(
        updateKind: Int,
        activity: Activity,
        flexibleUpdateLauncher: ActivityResultLauncher<IntentSenderRequest>,
        info: AppUpdateInfo,
    ) {
        // Falls back to the store listing when Play has no update or does not allow this update
        // type for it.
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE ||
            !info.isUpdateTypeAllowed(updateKind)
        ) {
            Logger2.d(tag, "Play reports no update available (${info.updateAvailability()}), opening the store")
            AppStoreLauncher.open(activity, APPLICATION_ID)
            return
        }

        availableVersionCode = info.availableVersionCode()
        // For a flexible update the version is saved as the last shown version and
        // updateInProgress is set before the flow starts, so checkUpdateInfo can finish the
        // install later.
        if (updateKind == AppUpdateType.FLEXIBLE) {
            saveLastVersion(info.availableVersionCode())
            updateInProgress = true
        }

        // Exceptions from launching the update flow are caught here, logged, and answered by
        // opening the store listing.
        val result = runCatching {
            updateManager.startUpdateFlowForResult(
                info,
                flexibleUpdateLauncher,
                AppUpdateOptions.newBuilder(updateKind).build()
            )
        }
        result.exceptionOrNull()?.let {
            Logger2.e(it)
            AppStoreLauncher.open(activity, APPLICATION_ID)
        }
    }

    private fun onUpdateFailure(
        activity: Activity,
        exception: Exception,
    ) {
        Logger2.e(exception)
        AppStoreLauncher.open(activity, APPLICATION_ID)
    }

    private fun completeUpdateIfReady(info: AppUpdateInfo) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            updateManager.completeUpdate()
        }
    }

    private fun getConfiguration(): InAppUpdateConfiguration {
        cachedConfiguration?.let { return it }
        // Errors from the repository propagate to the caller; resolveGate catches them.
        return repository.fetchConfiguration().getConfiguration().also { cachedConfiguration = it }
    }

    private fun getLastShownTime() = sharedPreferences.getLong(lastShownTimeKey, 0L)

    private fun saveLastShownTime(time: Long) {
        val sharedPreferences = sharedPreferences
        sharedPreferences.edit { putLong(lastShownTimeKey, time) }
    }

    private fun getLastPolicySyncTime(): Long = sharedPreferences.getLong(lastPolicySyncKey, 0L)

    private fun saveLastPolicySyncTime(time: Long) {
        sharedPreferences.edit { putLong(lastPolicySyncKey, time) }
    }

    /**
     * QuotesFeatureFlags.shouldRefreshPolicy decides from the current gate, the last successful
     * sync time and the current time; because the sync time is saved only on success, a failed
     * refresh leaves the next call eligible again.
     */
    fun refreshPolicyOncePerInterval() {
        if (!QuotesFeatureFlags.shouldRefreshPolicy(gateState.value, getLastPolicySyncTime(), System.currentTimeMillis())) {
            return
        }
        policyRefresher.start()
    }

    suspend fun awaitPolicy(): Result<Unit> = policyRefresher.await()

    /**
     * The outcome of awaitPolicy is ignored: success, failure and timeout all go on to
     * resolveGate, and a timeout only adds a log line. With the default, the call waits at most
     * 1000 ms before routing.
     */
    suspend fun resolveGateWithPolicy(timeoutMillis: Long = 1000L): GateState {
        val finished = withTimeoutOrNull(timeoutMillis) {
            awaitPolicy()
            Unit
        }
        if (finished == null) {
            Logger2.d(tag, "Policy fetch exceeded ${timeoutMillis}ms, routing with the local policy")
        }
        return resolveGate()
    }

    fun getLastShownVersion() = sharedPreferences.getInt(lastVersionShownKey, 0)

    fun saveLastVersion(version: Int) {
        sharedPreferences.edit { putInt(lastVersionShownKey, version) }
    }

    // A stored override only applies while debug settings are enabled.
    fun readGateState(): GateState? {
        if (!DebugSettings.isEnabled(context)) return null
        val stored = sharedPreferences.getString(overrideKey, null) ?: return null
        // A stored name that matches no GateState entry yields null, so normal resolution applies.
        return GateState.entries.firstOrNull { it.name == stored }
    }

    /**
     * Passing null removes the override; the gate is re-resolved right away, so gateStateFlow
     * reflects the change while debug settings are enabled.
     */
    fun saveGateState(state: GateState?) {
        sharedPreferences.edit {
            if (state == null) remove(overrideKey) else putString(overrideKey, state.name)
        }
        resolveGate()
    }

    /**
     * On success it records the sync time and drops the cached configuration; the log call then
     * fetches and caches it again. The gate is re-resolved whether or not the refresh succeeded,
     * and the result is returned unchanged.
     */
    private suspend fun refreshPolicy(): Result<Unit> {
        val result = repository.refreshPolicy()
        if (result.isSuccess) {
            saveLastPolicySyncTime(System.currentTimeMillis())
            cachedConfiguration = null
            Logger2.d(tag, "Policy refreshed: ${getConfiguration()}")
        }
        result.exceptionOrNull()?.let { Logger2.e(it) }
        resolveGate()
        return result
    }

    /**
     * Bridges the AppUpdateInfo task callbacks into a suspend call; on failure the error is logged
     * and availableVersionCode keeps its previous value.
     */
    private suspend fun requestAvailableVersion() {
        runCatching {
            availableVersionCode = suspendCancellableCoroutine<Int> { continuation ->
                updateManager.appUpdateInfo
                    .addOnSuccessListener { info -> continuation.resume(info.availableVersionCode()) }
                    .addOnFailureListener { exception -> continuation.resumeWithException(exception) }
            }
        }.exceptionOrNull()?.let { Logger2.e(it) }
    }

    /**
     * Double-checked creation: a fast read outside the lock, then a second check inside
     * synchronized, so only one async request is ever started. Because the finished Deferred stays
     * stored, later calls do not query Play again.
     */
    fun prefetchAvailableVersion(): Deferred<Unit> {
        refreshJob?.let { return it }
        return synchronized(this) {
            refreshJob ?: scope.async { requestAvailableVersion() }.also { refreshJob = it }
        }
    }
}
