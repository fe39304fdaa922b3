/*
 * Holds process-wide environment state in Compose mutable state, plus helpers that wipe app data
 * or jump to the quotes home screen. setEnvironmentState and setDormeroDeviceAllowed feed
 * getEnvironmentCode, which turns the pair into a numeric code. Changing the environment state
 * also makes SettingsManager refresh. The device identifier is read once from secure settings,
 * cached, and matched against a JSON allowlist read from a Tracker flag. clearAppDataAndRestart
 * deletes local storage but keeps the dormero_environments preferences file, relaunches the
 * launcher activity and kills the current process.
 */
package com.velmerel.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Process
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.velmerel.view.quotes.QuotesHomeActivity
import flags.FlagKey
import flags.Tracker
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import serialization.JsonProvider

object EnvironmentManager {

    private val defaultStateLazy = lazy { createStateHolder() }
    /**
     * Observable, so Compose readers update when setEnvironmentState changes it; it starts at
     * Default.
     */
    private val environmentState: MutableState<YesNoDefault> = mutableStateOf(YesNoDefault.Default)

    /**
     * Only meaningful while the environment state is No: setEnvironmentState clears it for any
     * other value, and getEnvironmentCode reads it only in that case.
     */
    private val dormeroDeviceAllowed = mutableStateOf(false)

    private fun createStateHolder() = mutableStateOf(InstallSource.Default)

    private val environmentPreferencesLazy = lazy { createEnvironmentPreferences() }

    /**
     * Filled by the first getDeviceId call; volatile so other threads see the stored value.
     */
    @Volatile
    private var cachedDeviceId: String? = null

    /**
     * Where the developer-toolkit button was last dragged to (pixels from the top-left corner);
     * Unspecified until it is placed.
     */
    @Volatile
    private var lastCheckTime: Offset = Offset.Unspecified

    private fun createEnvironmentPreferences(): SharedPreferences {
        val context = AppContextHolder.getContext()
        return context.getSharedPreferences("dormero_environments", Context.MODE_PRIVATE)
    }

    fun getDeviceId(context: Context): String {
        cachedDeviceId?.let { return it }

        // A null setting becomes an empty string, and it is cached like any other value, so secure
        // settings are queried at most once per cache fill.
        val value = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        ).orEmpty()

        cachedDeviceId = value
        return value
    }

    fun getDefaultEnvironment() = InstallSource.Default

    fun getLastCheckTime(): Offset = lastCheckTime
    fun setLastCheckTime(lastCheckTime: Offset) { this.lastCheckTime = lastCheckTime }

    fun getEnvironmentState(): YesNoDefault = environmentState.value

    fun setEnvironmentState(value: YesNoDefault) {
        // Setting the same value again returns early, so SettingsManager is not refreshed and the
        // allowed flag is kept.
        if (environmentState.value == value) return
        environmentState.value = value
        // Switching to Default or Yes clears the allowed flag, so a later switch back to No gives
        // code 0 until setDormeroDeviceAllowed(true) is called.
        if (value != YesNoDefault.No) {
            dormeroDeviceAllowed.value = false
        }
        SettingsManager.refreshState()
    }

    fun isDormeroDeviceAllowed(): Boolean = dormeroDeviceAllowed.value
    fun setDormeroDeviceAllowed(allowed: Boolean) { dormeroDeviceAllowed.value = allowed }

    private fun getAllowlist(): List<String> {
        val raw = Tracker.getString(
            FlagKey.DormeroDeviceAllowlist,
            "[]"
        )

        // A malformed flag value decodes to an empty list, and isAllowlisted then returns false
        // for every device.
        return runCatching {
            val json = JsonProvider.json
            json.decodeFromString(ListSerializer(String.serializer()), raw)
        }.getOrDefault(emptyList())
    }

    fun isAllowlisted(context: Context): Boolean {
        val id = getDeviceId(context)
        return getAllowlist().contains(id)
    }

    fun resetFlags() {
        with(SettingsManager) {
            setFirstTimeApp(false)
            setQuoteSwiped(false)
            // Each call also counts one more paywall view, e.g. 4 becomes 5, so repeated calls
            // keep raising that count.
            setPaywallsViewedCount(getPaywallsViewedCount() + 1)
        }
    }

    fun clearAppDataAndRestart(context: Context) {
        val appCtx = context.applicationContext

        // Any exception in the deletion steps is swallowed and skips the remaining deletions, but
        // the restart and process kill below still run.
        runCatching {
            // 1) Borrar almacenamiento interno
            val dataDir = File(appCtx.applicationInfo.dataDir)

            listOf("databases", "files", "cache", "code_cache", "no_backup").forEach {
                File(dataDir, it).also { d -> if (d.exists()) d.deleteRecursively() }
            }

            // 2) SharedPrefs excepto dormero_environments
            File(dataDir, "shared_prefs").listFiles()
                ?.filter { it.name != "dormero_environments.xml" }
                ?.forEach { it.deleteRecursively() }

            // 3) Cache externa
            appCtx.externalCacheDir?.deleteRecursively()
        }

        // 4) Reiniciar app (vuelve a la launcher activity)
        val intent = appCtx.packageManager
            .getLaunchIntentForPackage(appCtx.packageName)
            ?.apply {
                // A new, cleared task makes the launcher activity start fresh rather than on top
                // of the existing stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

        // Without a launch intent nothing is started, but the process is still killed.
        if (intent != null) {
            appCtx.startActivity(intent)
        }

        // 5) Matar proceso
        Process.killProcess(Process.myPid())
    }


    fun getEnvironmentCode(): Int? = when (getEnvironmentState()) {
        // Example: No with allowed true gives 3, No with allowed false gives 0, and Default or Yes
        // gives null.
        YesNoDefault.No -> if (isDormeroDeviceAllowed()) 3 else 0
        else -> null
    }

    fun openQuotesHome(activity: Activity) {
        // Flags are reset before leaving; the cleared task and finishAffinity close the caller's
        // activities, so QuotesHomeActivity is left alone in the new task.
        resetFlags()
        Intent(activity, QuotesHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(this)
            activity.finishAffinity()
        }
    }
}
