/*
 * Shows the account settings screen in Compose and ties it to the view model: the screen renders
 * the collected state and forwards backup, restore, auto-backup, delete and logout actions to view
 * model methods. Closing the screen and reaching a signed-out state both end the activity with the
 * same transition.
 */
package com.velmerel.view.menu.settings.login

import account.AccountScreen
import account.ThemeEventsKt
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.screen.BaseActivity
import app.icons.SnackbarComposeHost

class AccountActivity : BaseActivity() {
    /**
     * Obtained through viewModels, so the instance is tied to this activity and kept across
     * configuration changes.
     */
    private val viewModel by viewModels<ThemeEventsKt>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SnackbarComposeHost {
                val state by viewModel.stateFlow().collectAsState()
                // Leave the screen once the account has been signed out.
                LaunchedEffect(state) {
                    // The effect is keyed on state, so it restarts and checks again for each new
                    // state value.
                    if (state.isSignedOut()) {
                        finishActivityWithTransition(this@AccountActivity)
                    }
                }

                AccountScreen(
                    state = state,
                    onAutoBackupChanged = viewModel::onAutoBackupChanged,
                    onBackup = viewModel::onBackup,
                    onRestore = viewModel::onRestore,
                    onDeleteAccount = viewModel::deleteAccount,
                    onLogOutAccount = viewModel::onLogout,
                    onClose = { finishActivityWithTransition(this@AccountActivity) },
                    openedFromDeepLink = intent.getBooleanExtra(
                        "extra_from_existing_account_deeplink",
                        false,
                    ),
                )
            }
        }
    }
}
