/*
 * Queues snackbar messages in a StateFlow and shows them in each ComponentActivity while it is
 * resumed. addMessage appends an Envelope; the collector started when an activity is created waits
 * 500 ms, takes the head of the queue, shows it and removes it by id, and that removal emits the
 * new state whose head is the next message.
 */
package com.velmerel.managers

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.screen.showSnackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.lifecycle.LifecycleCallbacks as DefaultActivityLifecycleCallbacks
import messaging.Envelope

object MessageManager: DefaultActivityLifecycleCallbacks {

    private val message_ = MutableStateFlow(MessageState())

    fun addMessage(value: SnackbarValue) {
        message_.update { old ->
            val newMessages = old.messages + Envelope(message = value)
            old.copy(messages = newMessages)
        }
    }

    fun showMessage(message: String) {
        addMessage(SnackbarValue(message))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if(activity is ComponentActivity) {
            // While resumed, show queued messages one at a time, oldest first
            activity.lifecycleScope.launch {
                // Collection stops when the activity pauses and restarts on resume; since a
                // StateFlow replays its current value, a message still queued is picked up again.
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    message_
                        .onEach {
                            // A StateFlow keeps only the latest value, so states replaced during
                            // this delay are skipped and the head is read from the newest one.
                            delay(500L)
                        }
                        .map { it.messages.firstOrNull() }
                        .filterNotNull()
                        .collect(
                            MessageCollector(activity)
                        )
                }
            }

        }
    }

    private class MessageCollector(val activity: Activity) : FlowCollector<Envelope> {
        override suspend fun emit(value: Envelope) {
            activity.showSnackbar(
                value.message.message,
                value.message.icon,
                value.message.image,
                value.message.actionMessage,
                value.message.onAction?.let { action -> { action(activity) } },
                emphasis_ = value.message.emphasis
            )
            // Filtering by id instead of dropping the first item keeps messages added while this
            // one was shown.
            message_.update { old ->
                val newMessages = old.messages.filter { a -> a.id != value.id }
                old.copy(messages = newMessages)
            }
        }
    }
}
