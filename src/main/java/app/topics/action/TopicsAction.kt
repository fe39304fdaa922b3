package app.topics.action

import app.topics.CategoryEvent
import java.util.concurrent.atomic.AtomicLong

/**
 * A pending event of the topics screen. Each action has its own [id], so the screen handles an
 * event once even when the same event is emitted twice in a row.
 */
data class TopicsAction(val event: CategoryEvent, val id: Long = nextId.incrementAndGet()) {
    private companion object {
        val nextId = AtomicLong(0)
    }
}
