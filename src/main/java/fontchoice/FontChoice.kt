package fontchoice

/**
 * The font a user picks for the quotes: a different catalog font for each quote ([Random]) or one
 * font by its id ([Specific]).
 */
sealed interface FontChoice {
    data object Random : FontChoice {
        const val ID = "random"
    }

    data class Specific(val id: String) : FontChoice
}
