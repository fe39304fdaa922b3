package messaging

import com.velmerel.managers.SnackbarValue
import java.util.UUID

/** A queued snackbar [message] with an [id] of its own, so one copy can be taken off the queue. */
data class Envelope(
    val message: SnackbarValue,
    val id: String = UUID.randomUUID().toString(),
)
