/*
 * Flow wrapper that sends every source event through FlowEmitCollector; each collect starts a new
 * collection of the source.
 */
package app.lesson

import interaction.PagerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CardFlowMapper(
    private val source: Flow<PagerEvent>
) : Flow<PagerEvent> {
    override suspend fun collect(collector: FlowCollector<PagerEvent>) {
        source.collect(FlowEmitCollector(collector))
    }
}
