package app.migration

/** The current time, read in one place so sync timestamps all come from the same clock. */
object TimeProvider {
    fun nowMillis(): Long = System.currentTimeMillis()
}
