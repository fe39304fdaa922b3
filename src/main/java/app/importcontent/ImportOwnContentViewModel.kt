/*
 * Imports quotes typed or pasted one per line into the user's own list, and reports how many were
 * imported and how many lack a definition. The text goes to save, which reads the existing quotes,
 * skips lines already saved, looks up a source and definition for each new line, adds it, then
 * polls the saved list to check that each addition shows up. All screen state lives in one state
 * flow; while isSaving is true, edits, pastes and reset are ignored. Lines that fail or never
 * appear are put back in the input box with an error text. The origin sent with the save analytics
 * event is the one from the last trackOpened call.
 */
package app.importcontent

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.QuoteUtils
import com.velmerel.managers.QuotesManager
import com.velmerel.model.UserQuote
import app.res.ResourceIds
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import om.StreakStatus
import ro.importErrorText
import ro.quantityText
import app.screen.Logger
import utils.localizedContext
import kotlinx.coroutines.Dispatchers

/** ViewModel for the import-own-content screen. */
class ImportOwnContentViewModel : ViewModel() {

    private val _state = MutableStateFlow(ImportOwnContentState())

    val state: StateFlow<ImportOwnContentState> get() = _state

    /**
     * Read again on every access, so each string lookup uses the localized context at that moment.
     */
    private val appContext: Context get() = localizedContext(ServiceLocator.getContext())

    /**
     * line is the input as typed, quote is the text actually saved, and hasDefinition tells
     * whether a definition was appended to it.
     */
    private data class ImportedLine(val line: String, val quote: String, val hasDefinition: Boolean)

    /**
     * Set by trackOpened and cleared by reset, so the viewed event fires once per reset cycle.
     */
    private var originViewed = false
    private var origin: String = ""

    /** Lowercased text before the " @" suffix, used to compare lines with saved quotes. */
    private fun normalizeQuote(line: String): String =
        line.substringBefore(" @").trim().lowercase()

    /** Appends source and definition of a matching quote; the flag tells whether one was found. */
    private fun findQuote(line: String): Pair<String, Boolean> {
        // Only a search result whose word equals the whole line, ignoring case, counts; for
        // example, "carpe diem" matches a result whose word is "Carpe Diem ". With no such result
        // the line is kept unchanged.
        val hit = QuotesManager
            .searchByWord(line)
            .firstOrNull { QuoteUtils.toQuote(it).word.trim().equals(line, ignoreCase = true) }
            ?: return line to false

        val definition = StreakStatus.extractLabel(QuoteUtils.toQuote(hit)).trim()
        // A match with a blank definition is treated as no match, so the line is saved bare and
        // counted as missing a definition.
        if (definition.isEmpty()) return line to false

        val source = StreakStatus.sourceOf(hit).name
        return "$line @ $source $definition" to true
    }

    /**
     * With 0 imported, the "none" text is used even if missing is positive; with 3 imported and 1
     * missing, the missing-definitions text is used; with 3 imported and 0 missing, the "all" text
     * is used.
     */
    private fun buildLabel(imported: Int, missing: Int): String {
        val ctx = appContext
        return if (imported == 0) {
            ctx.getString(ResourceIds.import_result_none)
        } else if (missing > 0) {
            ctx.getString(ResourceIds.import_result_missing_definitions, quantityText(ctx, imported), missing)
        } else {
            ctx.getString(ResourceIds.import_result_all, quantityText(ctx, imported))
        }
    }

    /**
     * Returns null on a read error so the caller keeps its earlier result. Cancellation is
     * rethrown so that cancelling the coroutine is not swallowed.
     */
    private suspend fun loadOwnQuotes(): Set<String>? = withContext(Dispatchers.IO) {
        try {
            OwnQuotesManager.all.map { it.quote }.toSet()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.d(ex)
            null
        }
    }

    /** Polls the saved quotes until all expected ones are present or the deadline passes. */
    private suspend fun waitForQuotes(expected: List<String>): Set<String> {
        // Polls every 200 ms for up to 5 seconds, so there are at most about 26 reads.
        val timeoutMs = 5_000L
        val pollMs = 200L
        val deadline = System.currentTimeMillis() + timeoutMs
        var present = emptySet<String>()
        while (true) {
            val loaded = loadOwnQuotes()
            // A failed read (null) leaves present as it was after the previous poll.
            if (loaded != null) present = expected.filter { loaded.contains(it) }.toSet()
            // Compares against the distinct size, because present is a set. If 2 of 3 expected
            // quotes are found by the deadline, only those 2 are returned.
            if (present.size == expected.toSet().size || System.currentTimeMillis() >= deadline) break
            delay(pollMs)
        }
        return present
    }

    /**
     * Returns the lines that were added and the lines that failed. If the existing quotes can't be
     * read, every line fails and nothing is added.
     */
    private fun importQuotes(lines: List<String>): Pair<List<ImportedLine>, List<String>> {
        val existing = try {
            OwnQuotesManager.all.map { normalizeQuote(it.quote) }.toSet()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.d(ex)
            return emptyList<ImportedLine>() to lines
        }
        val imported = ArrayList<ImportedLine>()
        val failed = ArrayList<String>()
        for (line in lines) {
            // Lines already saved are dropped silently, in neither list; "Hello @ x" and "hello"
            // both normalize to "hello".
            if (existing.contains(normalizeQuote(line))) continue
            val result = try {
                val (resolved, hasDef) = findQuote(line)
                // Each added quote gets a new random UUID as its id.
                OwnQuotesManager.add(UserQuote(quote = resolved, id = UUID.randomUUID().toString()))
                ImportedLine(line, resolved, hasDef)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                Logger.d(ex)
                null
            }
            if (result != null) imported.add(result) else failed.add(line)
        }
        return imported to failed
    }

    fun reset() {
        // Ignored while saving, so an import in progress can't have its state wiped.
        if (_state.value.isSaving) return
        originViewed = false
        _state.value = ImportOwnContentState()
    }

    fun clearError() {
        _state.update { it.copy(failure = null) }
    }

    fun onInputChanged(value: String) {
        if (_state.value.isSaving) return
        _state.update { it.copy(text = value) }
    }

    fun pasteText(pasted: String) {
        val trimmed = pasted.trim()
        if (trimmed.isEmpty()) return
        if (_state.value.isSaving) return
        _state.update {
            // Pasted text goes on a new line unless the box is blank.
            if (it.text.isBlank()) it.copy(text = trimmed)
            else it.copy(text = it.text + "\n" + trimmed)
        }
    }

    fun save() {
        val snapshot = _state.value
        // The snapshot's distinct lines are imported, and edits made after this point are blocked
        // by isSaving.
        if (!snapshot.isImportReady) return
        _state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val (importedAll, failed) = withContext(Dispatchers.IO) {
                importQuotes(snapshot.distinctWords)
            }
            val importedVerified = if (importedAll.isEmpty()) emptySet()
                else waitForQuotes(importedAll.map { it.quote })
            // An added quote that never appeared in the saved list is moved from imported to
            // failed.
            val importedFinal = importedAll.filter { it.quote in importedVerified }
            val failedFinal = failed.toSet() +
                importedAll.filter { it.quote !in importedVerified }.map { it.line }
            // Keeps the failed lines in their input order.
            val remaining = snapshot.distinctWords.filter { it in failedFinal }
            val missingDefinition = importedFinal.count { !it.hasDefinition }
            AnalyticsManager.trackEvent(
                "Edit Add Your Own Screen - Save Tapped",
                mapOf(
                    "Suborigin" to "Import",
                    "Count" to importedFinal.size,
                    "Missing Definition" to missingDefinition,
                    "Origin" to origin,
                ),
            )
            _state.update {
                // The result label is shown only when no line is left over; otherwise the label is
                // not set and only the failure text is shown.
                if (remaining.isEmpty()) {
                    it.copy(
                        isSaving = false,
                        result = buildLabel(imported = importedFinal.size, missing = missingDefinition),
                    )
                } else {
                    // Keep the failed lines in the input box.
                    it.copy(
                        isSaving = false,
                        text = remaining.joinToString("\n"),
                        failure = importErrorText(appContext),
                    )
                }
            }
        }
    }

    // MARK: - Screen Viewed

    /** Tracks `Import Own Content Screen - Viewed` once until the screen is reset. */
    fun trackOpened(origin: String) {
        if (originViewed) return
        originViewed = true
        this.origin = origin
        // Clears any earlier screen state on the first view after a reset.
        _state.value = ImportOwnContentState()
        AnalyticsManager.trackEvent(
            "Import Own Content Screen - Viewed",
            mapOf("Origin" to origin),
        )
    }
}
