package com.velmerel.managers

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.mutableStateOf

/**
 * State holder that exposes the [hostState] and keeps track of the snackbar session that
 * is currently being shown.
 *
 * @param hostState The underlying Material snackbar host state.
 */
class SnackbarHostStateHolder(val hostState: SnackbarHostState) {
    /**
     * Held in Compose state so that composables reading currentSession recompose when it changes.
     */
    private val selectedSession = mutableStateOf<SnackbarSession?>(null)

    /**
     * Currently selected snackbar session, if any.
     */
    var currentSession: SnackbarSession?
        get() = selectedSession.value
        set(value) {
            selectedSession.value = value
        }

    /**
     * Replaces the currently visible session with [session].
     *
     * The method stores the passed [session], shows a Material snackbar with an empty message
     * and then invokes the session's callback, if provided.
     *
     * @param session Session that should become the selected one.
     * @return The resulting [SnackbarResult] returned by the Material host.
     */
    suspend fun selectSession(session: SnackbarSession): SnackbarResult {
        // Set before showing so that the host's snackbar content can read this session while it is
        // on screen.
        currentSession = session
        // Suspends until the snackbar is dismissed or its action is performed. The message is
        // empty, so visible content has to come from the session.
        val result = hostState.showSnackbar("")
        // Runs after the snackbar closes, whatever the result. If the coroutine is cancelled,
        // showSnackbar throws and this is skipped.
        session.onComplete?.invoke()
        return result
    }
}
