/*
 * Shows a reduced account screen in Compose with only delete, logout and close actions, driven by
 * the state the view model exposes. Each new state is collected into Compose and rendered; a
 * signed-out state, like the close action, ends the activity with a transition.
 */
package com.velmerel.view.menu.settings.login

import account.Content
import account.ThemeEventMapper
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.screen.BaseActivity
import app.icons.SnackbarComposeHost

class AccountSupabaseActivity : BaseActivity() {
    private val viewModel by viewModels<ThemeEventMapper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SnackbarComposeHost {
                // collectAsState recomposes Content and re-keys the effect below on every new
                // emission.
                val state by viewModel.stateFlow().collectAsState()
                // Leave the screen once the account has been signed out.
                LaunchedEffect(state) {
                    if (state.isSignedOut()) {
                        finishActivityWithTransition(this@AccountSupabaseActivity)
                    }
                }

                // The deep-link flag comes from the launching intent and is false when the extra
                // is missing.
                Content(
                    state = state,
                    onDeleteAccount = viewModel::deleteAccount,
                    onLogOutAccount = viewModel::onLogout,
                    onClose = { finishActivityWithTransition(this@AccountSupabaseActivity) },
                    openedFromDeepLink = intent.getBooleanExtra(
                        "extra_from_existing_account_deeplink",
                        false,
                    ),
                )
            }
        }
    }

    companion object
}
