/*
 * deviceVolumeState reads currentVolume once into a remembered int state, then keeps that state
 * updated through a VolumeObserver registered on system settings while the composable stays in
 * composition, so callers recompose when the volume changes. trackVolumeState sends the current
 * and maximum volume levels through broadcastPairs.
 */
package app.lifecycle

import android.media.AudioManager
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import bl.VolumeObserver
import com.velmerel.managers.Analytics as AnalyticsManager
import vn.currentVolume
import vn.maxVolume

@Composable
fun deviceVolumeState(): Int {
    val context = LocalContext.current
    val audioManager = remember { context.getSystemService(AudioManager::class.java) }
    val deviceVolume = remember { mutableIntStateOf(audioManager.currentVolume()) }

    // Keyed on Unit, the observer is registered once on entering composition and unregistered on
    // dispose; passing true also reports changes under descendant settings URIs.
    DisposableEffect(Unit) {
        val audioManager = context.getSystemService(AudioManager::class.java)
        val observer = VolumeObserver(audioManager) { newVolume -> deviceVolume.intValue = newVolume }
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            observer,
        )
        onDispose {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }

    return deviceVolume.intValue
}

fun AnalyticsManager.trackVolumeState(audioManager: AudioManager) {
    broadcastPairs(
        "Volume Level" to audioManager.currentVolume(),
        "Maximum Volume Level" to audioManager.maxVolume(),
    )
}
