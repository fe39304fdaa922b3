package com.velmerel.view.quotes

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.model.WordDetails
import com.velmerel.managers.Analytics
import com.velmerel.managers.DictionaryLookup
import com.velmerel.managers.QuoteUtils
import com.velmerel.model.Quote
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import home.ThemesTopBar
import managers.QuoteFactory
import managers.TextFormatter
import theme.AppTheme

/**
 * More information about a word of the feed: the extra IntentExtras.QUOTE is its stored text;
 * the screen shows the word, its definition (the shipped content's, by [DictionaryLookup]) and example, the
 * information the text holds after " @@ ", and the word's synonyms, examples, antonyms and origin
 * (by WordInformationManager). Closing slides it back down.
 */
class QuoteInfoActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent.getStringExtra(IntentExtras.QUOTE).orEmpty()
        val entry = QuoteFactory.create(0, text.substringBefore(INFO_SEPARATOR), false)
        val info = QuoteUtils.extractQuoteText(text)
        val details = runCatching { QuoteFactory.findInfo(text) }.getOrNull()
        val definition = runCatching { DictionaryLookup.lookupDefinition(entry.word) }.getOrNull()
        Analytics.logEventWithProperty("Quote Info - Viewed", "Quote" to entry.word)
        setContent {
            AppTheme {
                QuoteInfoScreen(entry = entry, definition = definition, info = info, details = details, onClose = ::close)
            }
        }
    }

    private fun close() {
        finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.empty_animation, R.anim.slide_exit_top_to_bottom)
    }

    private companion object {
        const val INFO_SEPARATOR = " @@ "
    }
}

@Composable
private fun QuoteInfoScreen(entry: Quote, definition: String?, info: String?, details: WordDetails?, onClose: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(title = stringResource(R.string.more_info), onNavigate = onClose, isClose = true)
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = TextFormatter.format(entry.word),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
            )
            if (entry.text.isNotEmpty()) {
                Text(text = entry.text, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            }
            if (!definition.isNullOrBlank()) {
                Text(text = definition, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            }
            if (entry.example.isNotEmpty()) {
                Text(
                    text = entry.example,
                    style = AppTheme.typography.body,
                    fontStyle = FontStyle.Italic,
                    color = AppTheme.colors.textSecondary,
                )
            }
            if (!info.isNullOrBlank()) {
                Text(text = info.trim(), style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            }
            details?.let {
                DetailRow(R.string.info_synonyms, it.synonyms)
                DetailRow(R.string.info_example, it.examples)
                DetailRow(R.string.info_antonyms, it.antonyms)
                DetailRow(R.string.info_origin, it.etymology)
            }
        }
    }
}

/** One part of the word's information under its label; nothing when the content leaves it empty. */
@Composable
private fun DetailRow(label: Int, value: String) {
    if (value.isBlank()) return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = stringResource(label), style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
        Text(text = value, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
    }
}
