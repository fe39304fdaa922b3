package zm

/** A paywall creative, named by its id (as the QA link's "creative" parameter gives it). */
data class Creative(val id: String) {
    companion object {
        fun parse(value: String): Creative = Creative(value.trim())
    }
}

/**
 * The paywall creative forced for this process: one chosen by id ([select]), or none, so that the
 * paywall picks one at random ([random]).
 */
object CreativeManager {

    @Volatile
    var selected: Creative? = null
        private set

    fun select(creative: Creative) {
        selected = creative
    }

    fun random() {
        selected = null
    }
}
