package reminders

import kotlinx.coroutines.CoroutineScope

/** A step that runs in a coroutine scope (a holder of the routines screen's work, launched with its scope). */
fun interface ScopeAction<T> {
    suspend fun invoke(scope: CoroutineScope): T
}
