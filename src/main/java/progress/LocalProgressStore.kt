package progress

import android.content.Context

/** The progress kept on the device, on [context]. */
class LocalProgressStore(private val context: Context)
