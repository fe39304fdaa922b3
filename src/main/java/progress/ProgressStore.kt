package progress

import kotlinx.coroutines.CoroutineDispatcher

/** The user's progress as the registry keeps it, read and written on [dispatcher]. */
class ProgressStore(private val dispatcher: CoroutineDispatcher)
