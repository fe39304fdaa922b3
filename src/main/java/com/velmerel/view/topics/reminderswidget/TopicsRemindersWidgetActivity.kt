/*
 * Hosts a Compose reminders screen inside the app theme and turns its callbacks into activity
 * actions. Selecting reminders returns the chosen categories to the launching screen with
 * RESULT_OK, while going back closes without a result. The three empty-state callbacks each open
 * EmptyContentActivity with their own source value. The configuration callback opens the intent
 * built by IntentFactory, with a title chosen from the source extra this activity was launched
 * with.
 */
package com.velmerel.view.topics.reminderswidget

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.screen.BaseActivity
import theme.AppTheme
import com.velmerel.managers.IntentFactory
import helpers.IntentExtras as IntentKeys
import utils.ListUtils
import utils.start
import com.velmerel.view.menu.EmptyContentActivity
import reminderswidget.RemindersScreen
import reminderswidget.TopicsRemindersWidgetViewModel

class TopicsRemindersWidgetActivity : BaseActivity() {

    /**
     * Obtained lazily through viewModels, so it is scoped to this activity and kept across
     * configuration changes; the same instance is handed to the screen.
     */
    private val viewModel by viewModels<TopicsRemindersWidgetViewModel>()

    @Composable
    private fun renderHost(activity: TopicsRemindersWidgetActivity) {
        AppTheme {
            renderContent(activity)
        }
    }

    @Composable
    private fun renderContent(activity: TopicsRemindersWidgetActivity) {
        RemindersScreen(
            viewModel = activity.viewModel,
            onReminderSelected = { activity.finishWithResult(it) },
            onBackBtnClicked = { activity.finishActivity() },
            onEmptyCollectionClicked = { activity.openEmptyCollection() },
            onEmptyFavoritesClicked = { activity.openEmptyFavorites() },
            onEmptyMixSelectorClicked = { activity.openEmptyMixSelector() },
            onConfigurationClicked = { activity.openConfiguration() },
        )
    }

    /**
     * The list is copied into an ArrayList before it goes into the intent; setResult must run
     * before finishing or the launcher would not receive it, and an empty selection still returns
     * RESULT_OK.
     */
    private fun finishWithResult(selectedCategories : List<String>){
        val data = Intent()
        data.putExtra(IntentKeys.SELECTED_CATEGORIES,ListUtils.toArrayList(selectedCategories))
        this.setResult(RESULT_OK, data)
        this.finishWithScreenTransition(this)
    }

    /**
     * No setResult here, so the launcher gets Android's default canceled result.
     */
    private fun finishActivity(){
        this.finishWithScreenTransition(this)
    }

    /**
     * This and the next two launchers differ only in the source value they put on the intent.
     */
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

    private fun openConfiguration(){
        this.openMixScreen()
    }

    // The title passed on depends on whether this screen was opened from flashcards
    private fun openMixScreen(){
        // Example: launched with source "flashcards" gives the title "Flashcards"; a missing extra
        // (null) or any other value gives the widget configuration title, and the == comparison
        // handles null without throwing.
        val currentSource = this.intent.getStringExtra(IntentKeys.SOURCE)
        val screenSource = if(currentSource == "flashcards"){
            "Flashcards"
        }else{
            "Widget Configuration Categories Mix Screen"
        }
        val intent = IntentFactory.create(this)
        intent.putExtra(IntentKeys.TITLE, screenSource)
        start(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set only after super.onCreate, which the Compose host needs before composing.
        setContent {
            renderHost(activity = this)
        }
    }

}
