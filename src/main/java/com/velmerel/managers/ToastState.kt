/*
 * Immutable list of message entries to show as toasts, empty by default.
 */
package com.velmerel.managers

import common.MessageEntry

internal data class ToastState(
    val items: List<MessageEntry> = emptyList()
)
