package bl

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import vn.currentVolume

/**
 * Watches the system settings (register it on Settings.System.CONTENT_URI) and reports the media
 * volume to [onVolumeChanged] each time it differs from the last value reported.
 */
class VolumeObserver(
    private val audioManager: AudioManager?,
    private val onVolumeChanged: (Int) -> Unit,
) : ContentObserver(Handler(Looper.getMainLooper())) {

    private var lastVolume = audioManager.currentVolume()

    override fun onChange(selfChange: Boolean) {
        val volume = audioManager.currentVolume()
        if (volume != lastVolume) {
            lastVolume = volume
            onVolumeChanged(volume)
        }
    }
}
