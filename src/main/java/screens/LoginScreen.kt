/*
 * Shows the Apple sign-in screen and ties leaving it to the sign-in flow that the activity runs.
 * The activity owns the shared MutableState values. While appleLoginInProgress is true, a progress
 * row replaces the sign-in button and the screen waits on awaitLoginJob, then calls onBackClick by
 * itself. errorState carries the last failure to the screen. The back button takes the same
 * wait-then-leave path, so both ways out go through awaitLoginJob first.
 */
package screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.uuid.SocialAuthClient
import com.velmerel.vocabulary.R
import kotlinx.coroutines.launch
import theme.AppTheme
import ui.components.TitledText
import ui.components.primaryTextButton

/**
 * The sign-in screen: the Apple sign-in button (a progress line once a login has completed), the last error, the terms and privacy links and a
 * back button. Leaving waits for a running login job ([awaitLoginJob]) before [onBackClick]; once
 * the activity reports a completed Apple login ([appleLoginInProgress]), the screen leaves so.
 */
@Composable
fun LoginScreen(
    onBackClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    appleLoginInProgress: MutableState<Boolean>,
    requiresExistingAccount: Boolean,
    errorState: MutableState<Exception?>,
    awaitLoginJob: suspend () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the flag's value, the effect restarts each time that value changes. Only a change
    // to true waits for the login job and then leaves, and leaving composition cancels the wait.
    LaunchedEffect(appleLoginInProgress.value) {
        if (appleLoginInProgress.value) {
            awaitLoginJob()
            onBackClick()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The wait runs in the screen's coroutine scope, so a tap does not block the UI, and the
        // wait is cancelled if the screen leaves composition first.
        TextButton(onClick = {
            scope.launch {
                awaitLoginJob()
                onBackClick()
            }
        }) {
            Text(text = stringResource(R.string.login_back), color = AppTheme.colors.textAccent)
        }
        TitledText(
            subtitle = stringResource(
                if (requiresExistingAccount) R.string.login_subtitle_existing else R.string.login_subtitle
            ),
            title = stringResource(R.string.login_title),
        )
        // While the flag is true the sign-in button is not drawn, so a second sign-in cannot be
        // started from this screen.
        if (appleLoginInProgress.value) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                CircularProgressIndicator(color = AppTheme.colors.primary)
                Text(text = stringResource(R.string.login_in_progress), color = AppTheme.colors.textPrimary)
            }
        } else {
            primaryTextButton(
                text = stringResource(R.string.login_apple),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The old error is cleared before each attempt. An exception thrown while starting
                // sign-in is stored in errorState and shown below, rather than escaping the click
                // handler.
                errorState.value = null
                try {
                    SocialAuthClient().startAppleSignIn(context)
                } catch (error: Exception) {
                    errorState.value = error
                }
            }
        }
        // Shows the error's message, or the exception's class name when the message is null.
        errorState.value?.let { error ->
            Text(
                text = error.message ?: error.javaClass.simpleName,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onTermsClick) {
                Text(text = stringResource(R.string.login_terms), color = AppTheme.colors.textAccent)
            }
            TextButton(onClick = onPrivacyClick) {
                Text(text = stringResource(R.string.login_privacy), color = AppTheme.colors.textAccent)
            }
        }
    }
}
