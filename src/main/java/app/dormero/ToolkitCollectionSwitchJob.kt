/*
 * Switches one staging environment and downloads its remote parameters while the loading overlay
 * is shown. If the download fails, the setting is put back and a toast explains it.
 */
package app.dormero

import androidx.compose.runtime.MutableState
import com.velmerel.managers.EnvironmentSettings
import com.velmerel.managers.EnvironmentConfig
import com.velmerel.managers.ToastManager

internal class ToolkitCollectionSwitchJob(
        private val key: EnvironmentConfig,
        private val enabled: Boolean,
        private val loading: MutableState<Boolean>
    ) {
        suspend fun run() {
            // Raised before the write, so the overlay covers both the switch and the download.
            setFlag(loading, true)
            EnvironmentSettings.setEnabled(key, enabled)
            val result = EnvironmentSettings.fetchRemoteParameters(key)
            // Undo the switch when the download for the new environment fails
            result.onFailure {
                EnvironmentSettings.setEnabled(key, !enabled)
                ToastManager.show("Download failed — switch reverted")
            }
            setFlag(loading, false)
        }
    }
