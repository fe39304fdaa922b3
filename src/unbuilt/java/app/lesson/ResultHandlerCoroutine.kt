/*
 * Maps each lesson load result onto the loading flag. Loading sets it true, Failure clears it and
 * shows a load-failed toast, and any other result just clears it.
 */
package app.lesson

import android.content.Context
import com.velmerel.managers.ToastManager
import loader.LoadResult
import com.velmerel.vocabulary.R.string as StringRes
import runtime.MutableStateHolder

class ResultHandlerCoroutine(
    private val context: Context,
    private val loading: MutableStateHolder<Boolean>
) {
    suspend fun handleResult(result: LoadResult) {
        if (result is LoadResult.Loading) {
            setFlagState(loading, true)
        } else if (result is LoadResult.Failure) {
            setFlagState(loading, false)
            ToastManager.show(context.getString(StringRes.lessonLoadFailed))
        } else {
            setFlagState(loading, false)
        }
    }
}
