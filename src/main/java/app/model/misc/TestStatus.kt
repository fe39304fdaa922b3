package app.model.misc

import kotlinx.serialization.Serializable

/**
 * Where an A/B test stands: planned, running, paused, rolled out (everyone gets the winning
 * variant) or rolled back (everyone gets A).
 */
@Serializable
enum class TestStatus {
    planned,
    running,
    paused,
    rolled_out,
    rolled_back
}
