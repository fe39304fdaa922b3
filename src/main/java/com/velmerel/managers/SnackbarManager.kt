/*
 * Queues snackbar messages in one process-wide state flow and shows them one at a time in a
 * resumed activity. Callers append entries through addMessage, handle or postMessage. Each
 * ComponentActivity reported to onActivityCreated collects the flow while resumed, shows the first
 * entry and then removes it by id. That removal emits a new state, which brings up the next entry.
 */
package com.velmerel.managers

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.lifecycle.LifecycleCallbacks as ActivityLifecycleCallbacksAdapter
import common.MessageEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.screen.showSnackbar

object SnackbarManager : ActivityLifecycleCallbacksAdapter {

    // Pending messages; the oldest one is shown first.
    private val messages = MutableStateFlow(ToastState())

    /**
     * Adds a message to the end of the queue.
     *
     * @param message The message to add
     */
    fun addMessage(message: SnackbarMessage) {
        // update applies the change atomically, so entries from concurrent callers are not lost,
        // and appending keeps the oldest entry at the head.
        messages.update { current ->
            current.copy(items = current.items + MessageEntry(message = message))
        }
    }

    /** Shows the message that a finished share step gives (a report, a dislike, a copy). */
    fun handle(message: SnackbarMessage) = addMessage(message)

    /**
     * Wraps plain text in a SnackbarMessage; only the message field is set here.
     */
    fun postMessage(message: String) {
        addMessage(SnackbarMessage(message = message))
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        // Only a ComponentActivity has lifecycleScope, so other activities never show queued
        // messages.
        if (activity is ComponentActivity) {
            activity.lifecycleScope.launch {
                // Shows queued messages while the activity is resumed
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    messages
                        .onEach {
                            // Each emitted state waits 500 ms. With two entries queued, the first
                            // shows after 500 ms; its removal emits, and the second shows 500 ms
                            // later.
                            delay(500)
                        }
                        .map { it.items.firstOrNull() }
                        .filterNotNull()
                        .collect { entry ->
                            activity.showSnackbar(
                                entry.message.message,
                                actionLabel = entry.message.actionName,
                                onAction = entry.message.onClick
                            )
                            // Removing by id rather than dropping the head keeps entries added
                            // while the snackbar was shown. An empty list maps to null and is
                            // filtered out.
                            messages.update { current ->
                                current.copy(
                                    items = current.items.filter { message ->
                                        message.id != entry.id
                                    })
                            }
                        }
                }
            }
        }
    }

    /**
     * These overrides only forward to the adapter's defaults.
     */
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
        super.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
    }
}
