/*
 * Maps game types to titles, menu items and the type that is actually played, with most choices
 * depending on FeatureFlags.isEnabled(). With the flag on, mixed sessions collapse to
 * MeaningMatch, several regular games become MeaningMatch, and the core game list is empty. With
 * the flag off, mixed sessions pick from a fixed rotation by round index. Flag-dependent methods
 * read the flag at each call unless a value is passed, so related calls should share one value to
 * stay consistent.
 */
package quiz2

import game.GameType
import android.content.Context
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.UserPreferences
import app.quotes.ContentRepository
import core.FeatureFlags
import com.velmerel.vocabulary.R.string as StringRes
import com.velmerel.vocabulary.R.drawable as TextResources

object GameModes {
    // Game types picked by index when a session mixes several games
    private val playableGameTypes: List<GameType> = listOf(
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.FillInTheGap,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.FillInTheGap,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.FillInTheGap,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
        GameType.GuessTheWord,
        GameType.FillInTheGap,
        GameType.MeaningMatch,
    )
    private val meaningMatchType: GameType = GameType.MeaningMatch
    /**
     * Only toReminderGame reads this, and only in meaning mode; types not listed here are returned
     * unchanged.
     */
    private val reminderGameMap: Map<GameType, GameType> = mapOf(
        GameType.GuessTheWord to meaningMatchType,
        GameType.MatchSynonyms to meaningMatchType,
        GameType.FillInTheGap to meaningMatchType,
        GameType.ReminderSynonymMatch to GameType.ReminderMeaningMatch,
    )
    private val defaultGameType: GameType = meaningMatchType

    fun getDefaultGameType(): GameType = defaultGameType

    /**
     * Types not listed, such as Sprint, Rush, Perfection, Shuffle and the reminder types, reach
     * the else branch and get an empty title.
     */
    fun getGameTitle(gameType: GameType, context: Context): String = when (gameType) {
        GameType.HistoryGame -> context.getString(StringRes.historyGame)
        GameType.MistakesGame -> context.getString(StringRes.mistakesGame)
        GameType.GuessTheWord -> context.getString(StringRes.guessTheWord)
        GameType.FillInTheGap -> context.getString(StringRes.fillInTheGap)
        // With the flag on this uses meaningMatchFeatureTitle, not the meaningMatchFeature label
        // that buildGameItems shows.
        GameType.MeaningMatch -> context.getString(
            if (FeatureFlags.isEnabled()) StringRes.meaningMatchFeatureTitle else StringRes.meaningMatch
        )
        GameType.MatchSynonyms -> context.getString(StringRes.matchSynonyms)
        GameType.Flashcards -> context.getString(StringRes.flashcards)
        else -> ""
    }

    fun getTitleRes(isMeaning: Boolean = FeatureFlags.isEnabled()): Int {
        return if (isMeaning) StringRes.gamesTitleFeature else StringRes.gamesTitle
    }

    /**
     * Keeps buildGameItems' order and drops types missing from getCoreGameTypes(), so with the
     * flag on the result is empty and with it off all four items pass.
     */
    fun getAvailableGames(context: Context): List<GameItem> {
        val allowed = getCoreGameTypes()
        return buildGameItems(context).filter { item -> item.type in allowed }
    }

    fun getHistoryGames(context: Context): List<GameItem> = listOf(
        GameItem(
            name = context.getString(StringRes.historyGame),
            image = TextResources.historyGame,
            type = GameType.HistoryGame,
        ),
        GameItem(
            name = context.getString(StringRes.mistakesGame),
            image = TextResources.mistakesGame,
            type = GameType.MistakesGame,
        ),
    )

    fun getVocabularyItems(): List<VocabularyGame> {
        // Because isVocabularyEnabled() is always true, only the language matters here: anything
        // but exactly "en" yields an empty list.
        if (!isVocabularyEnabled() || UserPreferences.getLanguage() != "en") {
            return emptyList()
        }
        // A missing ServiceLocator entry gives null, and the cast to non-null ContentRepository
        // then throws.
        val contentRepository = ServiceLocator.services[ContentRepository::class]?.value as ContentRepository
        return VocabularyGame.items().mapNotNull { vocabularyItem ->
            val categoryId = vocabularyItem.categoryId
            // Items whose category id has no matching category are dropped.
            val category = contentRepository.getCategoryById(categoryId) ?: return@mapNotNull null
            VocabularyGame(
                title = vocabularyItem.name ?: category.name.orEmpty(),
                categoryId = categoryId,
                description = vocabularyItem.name
                    ?: vocabularyItem.categoryId.replaceFirstChar { char -> char.uppercase() },
                icon = vocabularyItem.icon,
                level = vocabularyItem.level,
            )
        }
    }

    fun getTimedGames(context: Context): List<GameItem> = listOf(
        GameItem(
            name = context.getString(StringRes.sprint),
            image = TextResources.sprint,
            type = GameType.Sprint,
        ),
        GameItem(
            name = context.getString(StringRes.rush),
            image = TextResources.rush,
            type = GameType.Rush,
        ),
        GameItem(
            name = context.getString(StringRes.perfection),
            image = TextResources.perfection,
            type = GameType.Perfection,
        ),
    )

    fun toReminderGame(gameType: GameType, isMeaning: Boolean = FeatureFlags.isEnabled()): GameType {
        // With the flag on, FillInTheGap becomes MeaningMatch while an unmapped type such as
        // Sprint stays Sprint; with it off the input always comes back unchanged.
        return if (isMeaning) reminderGameMap[gameType] ?: gameType else gameType
    }

    fun getCoreGameTypes(isMeaning: Boolean = FeatureFlags.isEnabled()): List<GameType> {
        return if (isMeaning) {
            listOf()
        } else {
            listOf(
                GameType.GuessTheWord,
                GameType.MeaningMatch,
                GameType.FillInTheGap,
                GameType.MatchSynonyms,
            )
        }
    }

    fun resolveGameType(
        baseGameType: GameType,
        index: Int,
        isMeaning: Boolean = FeatureFlags.isEnabled()
    ): GameType {
        // Session-style types need a concrete game picked per round; every other type goes through
        // toReminderGame.
        return when (baseGameType) {
            GameType.Shuffle,
            GameType.Test,
            GameType.HistoryGame,
            GameType.MistakesGame,
            GameType.ListGame -> {
                if (isMeaning) {
                    defaultGameType
                } else {
                    // Index 0 gives GuessTheWord, 2 gives MeaningMatch and 3 gives FillInTheGap; a
                    // negative index or one of 30 or more falls back to GuessTheWord instead of
                    // throwing.
                    playableGameTypes.getOrElse(index) { GameType.GuessTheWord }
                }
            }

            else -> toReminderGame(baseGameType, isMeaning)
        }
    }

    fun chooseGameType(isMeaning: Boolean = FeatureFlags.isEnabled()): GameType {
        return if (isMeaning) GameType.MeaningMatch else GameType.GuessTheWord
    }

    fun chooseShuffleType(isMeaning: Boolean = FeatureFlags.isEnabled()): GameType {
        return if (isMeaning) GameType.MeaningMatch else GameType.Shuffle
    }

    private fun buildGameItems(context: Context): List<GameItem> = listOf(
        GameItem(
            name = context.getString(StringRes.guessTheWord),
            image = TextResources.guessTheWord,
            type = GameType.GuessTheWord,
        ),
        GameItem(
            name = context.getString(
                if (FeatureFlags.isEnabled()) StringRes.meaningMatchFeature else StringRes.meaningMatch
            ),
            image = TextResources.meaningMatch,
            type = GameType.MeaningMatch,
        ),
        GameItem(
            name = context.getString(StringRes.fillInTheGap),
            image = TextResources.fillInTheGap,
            type = GameType.FillInTheGap,
        ),
        GameItem(
            name = context.getString(StringRes.matchSynonyms),
            image = TextResources.matchSynonyms,
            type = GameType.MatchSynonyms,
        ),
    )

    /**
     * Tests a fixed literal against a fixed list, so this always returns true.
     */
    fun isVocabularyEnabled(): Boolean {
        return "vocabulary" in listOf("vocabulary", "zalrovia")
    }
}
