/*
 * Shows a Compose screen of collection quotes for the quote and category ids passed in the intent.
 * onCreate reads both extras, turning missing ones into empty strings, builds the view model
 * through its factory and hands it to renderContent, which wraps renderQuotes in the app scaffold.
 * The screen gets two callbacks: back closes the activity with a screen transition, and the
 * settings action calls QuoteNotificationIntents.openHome.
 */
package com.velmerel.view.menu.more.collections

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import com.velmerel.managers.QuoteNotificationIntents
import quotes.CollectionsQuotesScreen
import quotes.CollectionsQuotesViewModel
import quotes.CollectionsQuotesViewModelFactory
import app.screen.BaseActivity
import theme.AppScaffold
import helpers.IntentExtras as IntentKeys

class CollectionsQuotesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val quoteId = intent.getStringExtra(IntentKeys.EXTRA_QUOTE_ID).orEmpty()
        val categoryId = intent.getStringExtra(IntentKeys.EXTRA_CATEGORY_ID).orEmpty()
        // ViewModelProvider keeps the same view model across configuration changes, so the
        // factory's ids only matter when it is first created.
        val viewModel = ViewModelProvider(
            this,
            CollectionsQuotesViewModelFactory(quoteId, categoryId)
        ).get(CollectionsQuotesViewModel::class.java)
        setContent {
            renderContent(viewModel = viewModel, activity = this)
        }
    }
}

@Composable
private fun CollectionsQuotesActivity.renderContent(
    viewModel: CollectionsQuotesViewModel,
    activity: CollectionsQuotesActivity
) {
    AppScaffold {
        renderQuotes(viewModel, activity)
    }
}

@Composable
private fun CollectionsQuotesActivity.renderQuotes(
    viewModel: CollectionsQuotesViewModel,
    activity: CollectionsQuotesActivity
) {
    CollectionsQuotesScreen(
        viewModel,
        { activity.navigateBack() },
        { openSettings(activity) }
    )
}

private fun CollectionsQuotesActivity.navigateBack() {
    finishWithScreenTransition(this)
}

private fun openSettings(activity: CollectionsQuotesActivity) {
    QuoteNotificationIntents.openHome(activity)
}
