/*
 * Loads a lesson for the card at index. Mode 0 only shows a lesson-unavailable snackbar; any other
 * mode collects the repository's load results through ResultHandlerCoroutine.
 */
package app.lesson

import android.content.Context
import app.feed.FeedState
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarMessage
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import loader.LessonRepository
import com.velmerel.vocabulary.R.string as StringRes
import runtime.MutableStateHolder
import runtime.ObservedState

class LoadLessonCoroutine(
    private val mode: Int,
    private val snackbar: SnackbarManager,
    private val context: Context,
    private val index: Int,
    private val state: ObservedState<FeedState>,
    private val loading: MutableStateHolder<Boolean>,
) {
    suspend fun launch() {
        if (mode == 0) {
            snackbar.show(SnackbarMessage.Text(context.getString(StringRes.lessonUnavailable)))
        } else {
            val handler = ResultHandlerCoroutine(context, loading)
            // index must be within the current items. collect suspends until the load flow
            // completes, handing each result to the handler in arrival order.
            LessonRepository()
                .loadLesson(getFeedState(state).items[index].quote)
                .onEach { handler.handleResult(it) }
                .collect()
        }
    }
}
