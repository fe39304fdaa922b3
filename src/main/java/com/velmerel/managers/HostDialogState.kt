package com.velmerel.managers

/**
 * What a screen's snackbar host shows through HostDialogController: a message, and what runs once
 * it is dismissed.
 */
sealed class HostDialogState {
    abstract val onDismiss: (() -> Unit)?

    /** A plain message; [text] is the line the host shows. */
    data class Message(
        val text: String,
        override val onDismiss: (() -> Unit)? = null,
    ) : HostDialogState()
}
