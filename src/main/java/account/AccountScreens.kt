package account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.AppTopBar
import app.feed.BackButton
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import com.velmerel.vocabulary.R
import theme.AppTheme
import ui.components.AppSwitch

/**
 * The account screen: the signed-in account, the auto-backup switch, backup and restore, and the
 * log-out and delete-account buttons. [openedFromDeepLink] adds a line telling the user they came
 * back to an account they already had.
 */
@Composable
fun AccountScreen(
    state: AccountScreenState,
    onAutoBackupChanged: (Boolean) -> Unit,
    onBackup: () -> Unit,
    onRestore: () -> Unit,
    onDeleteAccount: () -> Unit,
    onLogOutAccount: () -> Unit,
    onClose: () -> Unit,
    openedFromDeepLink: Boolean,
) {
    AccountScaffold(state, onClose, openedFromDeepLink) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.account_auto_backup),
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary,
                modifier = Modifier.weight(1f)
            )
            AppSwitch(checked = state.isAutoBackupEnabled, onCheckedChange = onAutoBackupChanged)
        }
        SecondaryButton(text = stringResource(R.string.account_backup), modifier = Modifier.fillMaxWidth(), onClick = onBackup)
        SecondaryButton(text = stringResource(R.string.account_restore), modifier = Modifier.fillMaxWidth(), onClick = onRestore)
        AccountButtons(onDeleteAccount, onLogOutAccount)
    }
}

/**
 * The account screen for accounts kept in the sync backend: the signed-in account with the
 * log-out and delete-account buttons.
 */
@Composable
fun Content(
    state: AccountScreenState,
    onDeleteAccount: () -> Unit,
    onLogOutAccount: () -> Unit,
    onClose: () -> Unit,
    openedFromDeepLink: Boolean,
) {
    AccountScaffold(state, onClose, openedFromDeepLink) {
        AccountButtons(onDeleteAccount, onLogOutAccount)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AccountScaffold(
    state: AccountScreenState,
    onClose: () -> Unit,
    openedFromDeepLink: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            AppTopBar(
                title = stringResource(R.string.account_title),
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
            if (openedFromDeepLink) {
                Text(
                    text = stringResource(R.string.account_existing_notice),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textSecondary
                )
            }
            Text(
                text = state.userId?.let { stringResource(R.string.account_user_id, it) }
                    ?: stringResource(R.string.account_signed_out),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary
            )
            state.message?.let {
                Text(text = it, style = AppTheme.typography.body, color = AppTheme.colors.error)
            }
            content()
        }
    }
}

@Composable
private fun AccountButtons(onDeleteAccount: () -> Unit, onLogOutAccount: () -> Unit) {
    PrimaryButton(text = stringResource(R.string.account_log_out), modifier = Modifier.fillMaxWidth(), onClick = onLogOutAccount)
    SecondaryButton(text = stringResource(R.string.account_delete), modifier = Modifier.fillMaxWidth(), onClick = onDeleteAccount)
}
