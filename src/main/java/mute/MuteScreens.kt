/*
 * Each screen keeps its entries in local Compose state and fills them once from MutedManager on
 * the IO dispatcher when it is first shown. After every add or remove it reads the filtered list
 * again rather than changing the list in place. Words and authors share one stored list and one
 * size limit. They are told apart only by how MutedPrefixCodec reads each entry's text, which the
 * text extension gives for all three entry kinds. Errors are held as string resource ids and
 * cleared on the next keystroke.
 */
package mute

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview.EmptyText
import app.webview.PaddedMenuScaffold
import app.webview.RowIcon
import app.webview.TextRow
import com.velmerel.managers.muted.ActivityRecordSummaryMapper
import com.velmerel.managers.muted.MutedManager
import com.velmerel.managers.muted.MutedPrefixCodec
import com.velmerel.vocabulary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme

/*
 * The mute screens of the settings graph: the muted words and quotes, the muted authors, and the
 * editor of one muted word. All read and write MutedManager (preferences, or the account's muted
 * list when remote sync is on, which is why they run off the main thread).
 */

/** The text a muted entry shows and is edited as. */
private fun ActivityRecordSummaryMapper.text(): String = when (this) {
    is ActivityRecordSummaryMapper.MutedContentWord -> word
    is ActivityRecordSummaryMapper.MutedContentQuote -> quote.toComparableString()
    is ActivityRecordSummaryMapper.MutedContentItem -> item.word
}

/** Words and quotes: the entries that name no author and no topic. */
private fun loadMutedWords(): List<ActivityRecordSummaryMapper> =
    MutedManager.mutedContents.filter { MutedPrefixCodec.isPlainQuote(it.text()) }

/**
 * The words screen filters with isPlainQuote while this one uses parseAuthorName, so which screen
 * lists an entry depends entirely on the codec.
 */
private fun loadMutedAuthors(): List<ActivityRecordSummaryMapper> =
    MutedManager.mutedContents.filter { MutedPrefixCodec.parseAuthorName(it.text()) != null }

/**
 * The muted words and quotes. Tapping one opens it in the editor ([onEditMute] with its text),
 * the add button opens an empty editor ([onEditMute] with null), the bin removes it. [onBack]
 * gets whether the list was changed here.
 */
@Composable
fun MuteWordsScreen(
    onBack: (Boolean) -> Unit,
    onEditMute: (String?) -> Unit,
    title: String = stringResource(R.string.mute_words),
) {
    // Removals run in this composition's scope, so their coroutines are tied to the screen being
    // shown.
    val scope = rememberCoroutineScope()
    var entries by remember { mutableStateOf<List<ActivityRecordSummaryMapper>>(emptyList()) }
    // Set after a removal and passed to onBack, whether the user leaves with the system back or
    // the top bar's back.
    var changed by remember { mutableStateOf(false) }
    // Keyed on Unit, so the load runs once each time the screen enters composition. Until it
    // finishes the list is empty, so the empty text can show briefly.
    LaunchedEffect(Unit) {
        entries = withContext(Dispatchers.IO) { loadMutedWords() }
    }
    BackHandler { onBack(changed) }
    PaddedMenuScaffold(
        title = title,
        onBack = { onBack(changed) },
        floatingActionButton = {
            FloatingActionButton(onClick = { onEditMute(null) }) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.mute_add))
            }
        },
    ) {
        // The empty text and the list are both placed, and with no entries the list simply has no
        // rows.
        if (entries.isEmpty()) {
            EmptyText(stringResource(R.string.mute_words_empty))
        }
        LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
            items(entries) { entry ->
                MutedRow(
                    text = entry.text(),
                    onClick = { onEditMute(entry.text()) },
                    onRemove = {
                        scope.launch {
                            // The removal and the reload run in one IO block, so the shown list is
                            // what the store holds after the removal.
                            entries = withContext(Dispatchers.IO) {
                                MutedManager.removeMuted(entry)
                                loadMutedWords()
                            }
                            changed = true
                        }
                    },
                )
            }
        }
    }
}

/** The muted authors ("author:<name>" entries): a field to add one, and the bin to remove one. */
@Composable
fun MuteAuthorsScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    var entries by remember { mutableStateOf<List<ActivityRecordSummaryMapper>>(emptyList()) }
    var name by remember { mutableStateOf("") }
    // A string resource id, not text, so the message is resolved in composition.
    var error by remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(Unit) {
        entries = withContext(Dispatchers.IO) { loadMutedAuthors() }
    }
    PaddedMenuScaffold(title = stringResource(R.string.mute_authors), onBack = onBack) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = {
                    name = it
                    error = null
                },
                label = { Text(stringResource(R.string.mute_author_hint)) },
                singleLine = true,
                isError = error != null,
                modifier = Modifier.weight(1f),
            )
            // Blank input is refused before any coroutine starts, and it is the trimmed name that
            // gets stored.
            Button(onClick = {
                val author = name.trim()
                if (author.isEmpty()) {
                    error = R.string.mute_error_empty
                    return@Button
                }
                scope.launch {
                    val updated = withContext(Dispatchers.IO) {
                        // The limit counts every muted entry, words included, not just authors. A
                        // null result stands for the limit being reached and becomes the error
                        // below.
                        if (MutedManager.mutedContents.size >= MutedManager.getMaxMutedCount()) {
                            null
                        } else {
                            // Stored in the codec's author form, so that parseAuthorName can read
                            // it and the reload lists it here.
                            MutedManager.addWord(MutedPrefixCodec.formatAuthor(author))
                            loadMutedAuthors()
                        }
                    }
                    if (updated == null) {
                        error = R.string.mute_error_limit
                    } else {
                        entries = updated
                        // The field is cleared only on success, so on the limit error the typed
                        // name stays.
                        name = ""
                    }
                }
            }) {
                Text(stringResource(R.string.mute_add))
            }
        }
        error?.let { ErrorText(stringResource(it)) }
        if (entries.isEmpty()) {
            EmptyText(stringResource(R.string.mute_authors_empty))
        }
        LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
            items(entries) { entry ->
                MutedRow(
                    text = MutedPrefixCodec.parseAuthorName(entry.text()).orEmpty(),
                    onClick = null,
                    onRemove = {
                        scope.launch {
                            entries = withContext(Dispatchers.IO) {
                                MutedManager.removeMuted(entry)
                                loadMutedAuthors()
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Adds a muted word, or edits [muteWord] when it is not empty. An empty text, or a new word past
 * MutedManager's limit, is refused with a message; after a save [onSaved] is called.
 */
@Composable
fun AddMuteScreen(
    muteWord: String,
    onBack: () -> Unit,
    onSaved: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // remember has no key, so a different muteWord passed to the same composition keeps the old
    // text.
    var text by remember { mutableStateOf(muteWord) }
    var error by remember { mutableStateOf<Int?>(null) }
    // An empty muteWord means adding, so the editor opened by the add button with null must reach
    // here as an empty string.
    val isEdit = muteWord.isNotEmpty()
    PaddedMenuScaffold(
        title = stringResource(if (isEdit) R.string.mute_edit_title else R.string.mute_add_title),
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = text,
                onValueChange = {
                    text = it
                    error = null
                },
                label = { Text(stringResource(R.string.mute_word_hint)) },
                isError = error != null,
                modifier = Modifier.fillMaxWidth(),
            )
            error?.let { ErrorText(stringResource(it)) }
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    val value = text.trim()
                    if (value.isEmpty()) {
                        error = R.string.mute_error_empty
                        return@Button
                    }
                    scope.launch {
                        val saved = withContext(Dispatchers.IO) {
                            if (isEdit) {
                                // The entry is found by its shown text, and when none matches, a
                                // plain word entry is built from muteWord. Editing skips the limit
                                // check that adding makes.
                                val current = MutedManager.mutedContents.firstOrNull { it.text() == muteWord }
                                    ?: ActivityRecordSummaryMapper.MutedContentWord(muteWord)
                                MutedManager.updateMuted(value, current)
                                true
                            } else if (MutedManager.mutedContents.size >= MutedManager.getMaxMutedCount()) {
                                false
                            } else {
                                MutedManager.addWord(value)
                                true
                            }
                        }
                        // false comes only from the limit check, so it is reported as the limit
                        // error. onSaved runs back on the composition's dispatcher after the IO
                        // work ends.
                        if (saved) onSaved() else error = R.string.mute_error_limit
                    }
                },
            ) {
                Text(stringResource(R.string.mute_save))
            }
        }
    }
}

/**
 * The author screen passes a null onClick, since authors have no editor. The bin icon calls
 * onRemove.
 */
@Composable
private fun MutedRow(text: String, onClick: (() -> Unit)?, onRemove: () -> Unit) {
    TextRow(text, onClick, style = AppTheme.typography.body, verticalPadding = 4.dp) {
        RowIcon(Icons.Filled.Delete, stringResource(R.string.mute_remove), onRemove)
    }
}

/**
 * Used by the authors screen and the editor to show the current error in the theme's error color.
 */
@Composable
private fun ErrorText(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.caption,
        color = AppTheme.colors.error,
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}
