/*
 * On every activity resume, current and maximum volume are sent to analytics through an
 * AudioManager obtained once when the callback is constructed.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.velmerel.managers.Analytics as AnalyticsManager

class VolumeLifecycle(private val context: Context) : LifecycleCallbacks {
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onActivityResumed(activity: Activity) {
        AnalyticsManager.trackVolumeState(audioManager)
    }
}
