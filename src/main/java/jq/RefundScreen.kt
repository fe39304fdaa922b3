/*
 * Lays out the refund screen in a Material 3 Scaffold whose top bar carries the title and a back
 * button wired to onClose. The body is one padded column: the description, an optional caption
 * naming the source, then the request button. The screen keeps no state of its own, and every
 * action leaves through the two callbacks, so the caller decides what a request or a close does.
 */
package jq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.AppTopBar
import app.feed.BackButton
import app.theme.PrimaryButton
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The refund screen: what a refund is, where the screen was opened from (when [source] is given)
 * and the button that asks for it. [onRequestRefund] sends the request; [onClose] leaves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefundScreen(
    source: String?,
    onRequestRefund: () -> Unit,
    onClose: () -> Unit,
) {
    // The padding the Scaffold hands in keeps the column below the top bar; the extra 16 dp after
    // it is the screen's own margin.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            AppTopBar(
                title = stringResource(R.string.refund_title),
                navigationIcon = { BackButton(onClick = onClose) }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = stringResource(R.string.refund_description),
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary
            )
            // The caption is composed only when source is non-null; an empty string still shows
            // it, with an empty value put into the format.
            source?.let {
                Text(
                    text = stringResource(R.string.refund_source, it),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary
                )
            }
            // fillMaxWidth stretches the button across the column, inside the 16 dp margin.
            PrimaryButton(
                text = stringResource(R.string.refund_request),
                modifier = Modifier.fillMaxWidth(),
                onClick = onRequestRefund
            )
        }
    }
}
