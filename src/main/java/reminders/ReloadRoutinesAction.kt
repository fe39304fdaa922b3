/*
 * Loads the routine list from the context with loadRoutineList, then passes it together with the
 * held Compose state to updateRoutinesState.
 */
package reminders

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velmerel.model.Routine
import kotlinx.coroutines.CoroutineScope

internal class ReloadRoutinesAction(
    private val context: Context,
    private val state: MutableState<List<Routine>>
) : ScopeAction<Unit> {
    override suspend fun invoke(scope: CoroutineScope) {
        updateRoutinesState(state, loadRoutineList(context))
    }
}
