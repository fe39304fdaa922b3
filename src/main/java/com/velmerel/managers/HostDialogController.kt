package com.velmerel.managers

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.mutableStateOf
import com.velmerel.managers.HostDialogState as DialogState

class HostDialogController(
    val hostState: SnackbarHostState
) {
    private val currentState = mutableStateOf<DialogState?>(null)

    fun getCurrentState(): DialogState? = currentState.value

    fun setCurrentState(state: DialogState?) {
        currentState.value = state
    }

    /**
     * The state is stored before showSnackbar suspends, so getCurrentState returns it while the
     * snackbar is up; it is not cleared afterwards.
     */
    suspend fun applyState(state: DialogState): SnackbarResult {
        setCurrentState(state)
        val outcome = hostState.showSnackbar("")
        // The state's callback runs once the snackbar call has returned.
        state.onDismiss?.invoke()
        return outcome
    }

    /** Shows [message]'s text in this host's snackbar (as [applyState] with a plain message). */
    suspend fun showSnackbar(message: SnackbarMessage): SnackbarResult =
        applyState(DialogState.Message(message.message))
}
