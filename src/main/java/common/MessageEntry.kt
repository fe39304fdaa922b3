package common

import com.velmerel.managers.SnackbarMessage
import java.util.UUID

/**
 * A queued snackbar message. Each entry gets its own [id], so the queue removes exactly the entry
 * it has shown, even when the same message was queued twice.
 */
data class MessageEntry(
    val message: SnackbarMessage,
    val id: String = UUID.randomUUID().toString(),
)
