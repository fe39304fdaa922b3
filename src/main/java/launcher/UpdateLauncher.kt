package launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

/** The result launcher that Play's update flow starts with (each screen registers one). */
typealias UpdateLauncher = ActivityResultLauncher<IntentSenderRequest>
