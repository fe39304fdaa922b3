package gl

import app.device.JourneyProgressStore

/**
 * How far the user has come in the learning journey: the number of completed levels, kept by
 * JourneyProgressStore for the app language.
 */
object JourneyManager {

    fun updateProgress(completed: Int) {
        JourneyProgressStore.saveCompletedLevels(completed)
    }

}
