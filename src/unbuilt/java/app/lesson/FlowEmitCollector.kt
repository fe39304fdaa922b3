/*
 * Filtering stage between the source flow and a downstream collector; events of other types are
 * dropped without notice.
 */
package app.lesson

import interaction.PagerEvent
import interaction.SettledEvent
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitCollector(
    private val downstream: FlowCollector<PagerEvent>
) : FlowCollector<PagerEvent> {
    override suspend fun emit(value: PagerEvent) {
        // Only settled events are passed downstream.
        if (value is SettledEvent) {
            // Suspends until downstream has handled the event.
            downstream.emit(value)
        }
    }
}
