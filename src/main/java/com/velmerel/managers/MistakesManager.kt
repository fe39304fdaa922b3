/*
 * Records finished game sessions as rows holding a JSON list of answers, and rebuilds the set of
 * wrongly answered quotes from every stored row. Both record paths turn answers into GameAnswer
 * values and pass them to recordSession, which writes one row per session. Reading goes the other
 * way: loadRecords decodes each payload, keeps wrong answers and removes duplicate ids, and
 * loadMistakes resolves those ids through the content repository. The store is created on first
 * use and shared by all calls.
 */
package com.velmerel.managers

import app.database.MistakesDao
import app.database.SessionRecord
import com.velmerel.ContentDatabaseProvider
import app.quotes.ContentRepository
import com.velmerel.model.UserQuote
import game.GameState
import game.SessionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import app.screen.Logger
import serialization.JsonProvider
import java.util.UUID

object MistakesManager {
    /**
     * The DAO is opened once, on the first read or write, and reused afterwards.
     */
    private val storeLazy by lazy { createStore() }

    private fun createStore(): MistakesDao {
        return ContentDatabaseProvider.getUserDatabase().mistakesDao()
    }

    private fun resolveStore(): MistakesDao = storeLazy

    // Distinct ids of quotes that were answered wrongly in any recorded session.
    suspend fun loadRecords(): List<String> {
        return withContext(Dispatchers.IO) {
            // Ids keep the order of their first wrong answer across the rows getAll returns, so a
            // quote missed in two sessions appears once.
            resolveStore().getAll()
                .asSequence()
                .flatMap { parseRecord(it) }
                .filter { !it.isCorrect }
                .map { it.quoteId }
                .distinct()
                .toList()
        }
    }

    suspend fun loadMistakes(): List<UserQuote> {
        val repository = AppContextHolder.getServices()[ContentRepository::class]?.value as ContentRepository
        val ids = loadRecords()
        return withContext(Dispatchers.IO) {
            // Ids the repository cannot resolve are dropped, so the result can be shorter than the
            // id list.
            ids.mapNotNull { repository.getQuote(it) }
        }
    }

    suspend fun recordAnswers(answers: List<Pair<UserQuote, Boolean>>, mode: SessionMode) {
        withContext(Dispatchers.IO) {
            recordSession(
                answers.map { (quote, isCorrect) ->
                    val word = runCatching { quote.toQuote().word }.getOrDefault("")
                    GameAnswer(quoteId = quote.id, word = word, isCorrect = isCorrect)
                },
                mode
            )
        }
    }

    suspend fun recordAnswersFromState(state: GameState, mode: SessionMode) {
        withContext(Dispatchers.IO) {
            // Only questions the player actually answered are recorded.
            val answers = state.questions
                .filter { it.selected != null }
                .map {
                    val word = runCatching { it.quote.toQuote().word }.getOrDefault("")
                    // An answer counts as correct only when the selected option equals the
                    // question's own quote.
                    GameAnswer(it.quote.id, word, isCorrect = it.selected == it.quote)
                }
            recordSession(answers, mode)
        }
    }

    private suspend fun recordSession(answers: List<GameAnswer>, mode: SessionMode) {
        // No row is written for an empty list, so a session with no answered questions leaves no
        // trace.
        if (answers.isEmpty()) return
        // The score counts correct answers, so three answers with two correct give a score of 2.
        val record = SessionRecord(
            sessionId = UUID.randomUUID().toString(),
            modeName = mode.name,
            score = answers.count { it.isCorrect },
            timestamp = System.currentTimeMillis(),
            source = "app",
            payload = JsonProvider.json.encodeToString(ListSerializer(GameAnswer.serializer()), answers)
        )
        resolveStore().insert(record)
        Logger.info(
            "MistakesManager",
            "Recorded session ${record.sessionId} (${mode.name}) with ${answers.size} answers"
        )
    }

    // A payload that cannot be decoded contributes no answers.
    private fun parseRecord(record: SessionRecord): Sequence<GameAnswer> {
        return runCatching {
            JsonProvider.json.decodeFromString(
                ListSerializer(GameAnswer.serializer()),
                record.payload
            ).asSequence()
        }.getOrElse { emptySequence() }
    }
}
