package firstopen

import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reports the app's first open to the analytics trackers, once: the first call stores when it
 * happened and sets it on the user's profile ("First Open Date"), then flushes the trackers so the
 * first-open events just tracked go out now. Later calls only flush.
 */
object FirstOpenReporter {

    fun report(now: Long = System.currentTimeMillis()) {
        if (SettingsManager.getFirstOpenReportedAt() == 0L) {
            SettingsManager.setFirstOpenReportedAt(now)
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now))
            Analytics.broadcastUserProperties("First Open Date" to day)
        }
        Analytics.flush()
    }
}
