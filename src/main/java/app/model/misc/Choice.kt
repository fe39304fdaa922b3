package app.model.misc

/** An answer a player can pick in a game, shown by its [text]. */
interface Choice {
    val text: String
}
