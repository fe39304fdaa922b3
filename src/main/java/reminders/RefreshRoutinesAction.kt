/*
 * When invoked, calls refresh on the given FavoritesViewModel; the scope argument is not read.
 */
package reminders

import app.reminders.ui.FavoritesViewModel
import kotlinx.coroutines.CoroutineScope

internal class RefreshRoutinesAction(
    private val manager: FavoritesViewModel
) : ScopeAction<Unit> {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.refresh()
    }
}
