/*
 * Shows the update-gate UI that matches InAppUpdateManager's gate state, but only while the host
 * reports itself resumed. Each gate state picks at most one dialog or sheet. Every button goes to
 * a private helper that makes exactly one InAppUpdateManager call, so the manager owns all state
 * and this composable only reflects it. A review sheet follows, drawn only when a download has
 * finished and no gate is active.
 */
package appupdates

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.feed.BlockedDialog
import app.feed.ForceUpdateDialog
import app.feed.InAppReviewSheet
import app.feed.SoftUpdateSheet
import com.google.android.play.core.install.model.AppUpdateType
import app.update.GateState
import app.update.InAppUpdateManager
import launcher.UpdateLauncher

@Composable
fun UpdateGateHost(
    activity: Activity,
    isResumed: State<Boolean>,
    updateLauncher: UpdateLauncher,
    showSoftUpdateSheet: Boolean = true,
) {
    // Returning before collecting means nothing is collected or drawn while not resumed; once it
    // flips back, recomposition collects the current values again.
    if (!isResumed.value) return

    val gateState by InAppUpdateManager.gateStateFlow.collectAsState()
    val updateDownloaded by InAppUpdateManager.inProgressFlow.collectAsState()

    when (gateState) {
        GateState.Blocked -> BlockedDialog(onOpenStore = { openAppUpdateInfo() })
        GateState.Force -> ForceUpdateDialog(
            onStartImmediateUpdate = {
                startImmediateUpdate(activity, updateLauncher)
            },
            onOpenStore = { openInAppReview() },
        )

        // With showSoftUpdateSheet false, nothing is drawn, but the state remains Soft, so the
        // review sheet below stays suppressed.
        GateState.Soft -> if (showSoftUpdateSheet) {
            SoftUpdateSheet(
                onStartUpdate = { startFlexibleUpdate(activity, updateLauncher) },
                onLater = { openUpdateDialog() },
                onOpenStore = { openUpdateSheet() },
            )
        }

        GateState.None -> Unit
    }

    // The review sheet only appears once no update gate is active.
    if (updateDownloaded && gateState == GateState.None) {
        InAppReviewSheet(
            onRateApp = {
                openUpdateStore()
            },
            onDismiss = {
                openUpdateNotes()
            },
        )
    }
}

private fun openUpdateStore() {
    InAppUpdateManager.clearInProgress()
}

private fun openUpdateNotes() {
    InAppUpdateManager.clearInProgress()
}

private fun openUpdateDialog() {
    InAppUpdateManager.trackRecommendedDeclined()
}

private fun openInAppReview() {
    InAppUpdateManager.trackUpdateRequiredViewed()
}

private fun openAppUpdateInfo() {
    InAppUpdateManager.trackAppBlockedViewed()
}

/**
 * The two start helpers differ only in the update type passed: FLEXIBLE from the soft sheet,
 * IMMEDIATE from the force dialog.
 */
private fun startFlexibleUpdate(
    activity: Activity,
    updateLauncher: UpdateLauncher,
) {
    InAppUpdateManager.startUpdate(activity, updateLauncher, AppUpdateType.FLEXIBLE)
}

private fun startImmediateUpdate(
    activity: Activity,
    updateLauncher: UpdateLauncher,
) {
    InAppUpdateManager.startUpdate(activity, updateLauncher, AppUpdateType.IMMEDIATE)
}

private fun openUpdateSheet() {
    InAppUpdateManager.trackRecommendedViewed()
}
