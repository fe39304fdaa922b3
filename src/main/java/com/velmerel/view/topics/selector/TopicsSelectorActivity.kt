/*
 * Hosts a Compose topic selector inside the app theme and maps its callbacks to activity actions.
 * The launch intent's source value is read in onCreate before the content is set, so the screen
 * receives it on its first composition. Saving stores the selection in CategoryManager's own mix,
 * then closes without returning an intent result. Empty-state callbacks open EmptyContentActivity
 * with a per-case source, and the reminders callback opens the IntentFactory intent titled
 * "Reminders".
 */
package com.velmerel.view.topics.selector

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.screen.BaseActivity
import theme.AppTheme
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.IntentFactory
import helpers.IntentExtras as IntentKeys
import utils.ListUtils
import utils.start
import com.velmerel.view.menu.EmptyContentActivity
import topicsselector.SelectorScreen
import topicsselector.TopicsSelectorViewModel

class TopicsSelectorActivity : BaseActivity() {

    /**
     * Fallback used when the launch intent carries no source extra, or carries one whose value is
     * null.
     */
    private var source = "fromCategories"

    private val viewModel by viewModels<TopicsSelectorViewModel>()

    @Composable
    private fun renderHost(activity: TopicsSelectorActivity) {
        AppTheme {
            renderContent(activity)
        }
    }

    @Composable
    private fun renderContent(activity: TopicsSelectorActivity) {
        SelectorScreen(
            viewModel = activity.viewModel,
            source = activity.source,
            onSaveBtnClicked = { activity.saveSelectionAndFinish(it) },
            onEmptyCollectionClicked = { activity.openEmptyCollection() },
            onEmptyFavoritesClicked = { activity.openEmptyFavorites() },
            onEmptyMixSelectorClicked = { activity.openEmptyMixSelector() },
            onRemindersClicked = { activity.openRemindersScreen() },
        )
    }

    /**
     * The mix is updated first and ensureOwnMixValid runs afterwards, so the check applies to the
     * newly stored selection; callers see the choice through CategoryManager, not through
     * setResult.
     */
    private fun saveSelectionAndFinish(selectedCategories : List<String>){
        CategoryManager.updateOwnMix(ListUtils.toArrayList(selectedCategories))
        CategoryManager.ensureOwnMixValid()
        this.finishWithScreenTransition(this)
    }

    private fun openEmptyCollection(){
        val intent = Intent(this, EmptyContentActivity::class.java)
        intent.putExtra(IntentKeys.SOURCE, "fromCollection")
        start(this, intent)
    }

    private fun openEmptyFavorites(){
        val intent = Intent(this, EmptyContentActivity::class.java)
        intent.putExtra(IntentKeys.SOURCE, "fromFavorites")
        start(this, intent)
    }

    private fun openEmptyMixSelector(){
        val intent = Intent(this, EmptyContentActivity::class.java)
        intent.putExtra(IntentKeys.SOURCE, "fromMixSelector")
        start(this, intent)
    }

    private fun openRemindersScreen(){
        this.openReminders()
    }

    /**
     * The title is always "Reminders", unlike the reminders widget screen, which picks its title
     * from its source extra.
     */
    private fun openReminders(){
        val intent = IntentFactory.create(this)
        intent.putExtra(IntentKeys.TITLE, "Reminders")
        start(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the extra present but null, the elvis fallback keeps "fromCategories", so source is
        // never null.
        if(this.intent.hasExtra(IntentKeys.SOURCE)) {
            this.source = this.intent.getStringExtra(IntentKeys.SOURCE) ?: "fromCategories"
        }

        // Must stay after the source assignment, since renderContent reads activity.source when
        // composing.
        setContent {
            renderHost(activity = this)
        }
    }

}
