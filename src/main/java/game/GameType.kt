package game

import kotlinx.serialization.Serializable

/**
 * The games a practice session can play. The two reminder types are the games a reminder
 * notification opens; each has a base game it is played as (see quiz2.toBaseGameType).
 */
@Serializable
enum class GameType {
    GuessTheWord,
    FillInTheGap,
    MeaningMatch,
    MatchSynonyms,
    Flashcards,
    HistoryGame,
    MistakesGame,
    ListGame,
    Sprint,
    Rush,
    Perfection,
    Shuffle,
    Test,
    ReminderMeaningMatch,
    ReminderSynonymMatch,
}
