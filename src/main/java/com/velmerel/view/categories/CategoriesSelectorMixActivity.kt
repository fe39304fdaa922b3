/*
 * Hosts the categories-mix screen and turns its callbacks into results or navigation. Chosen
 * categories are converted with Converters.fromList and returned as RESULT_OK data under
 * SELECTED_CATEGORIES. Three empty-state callbacks each open EmptyContentActivity with a different
 * source string, and the last callback opens the intent built by IntentManager.
 */
package com.velmerel.view.categories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.screen.BaseActivity
import app.screen.finishScreen
import com.velmerel.view.menu.EmptyContentActivity
import categoriesmix.CategoriesMixScreen
import categoriesmix.CategoriesMixViewModel
import com.velmerel.managers.IntentFactory as IntentManager
import theme.AppTheme
import utils.ActivityNavigation
import utils.Converters
import helpers.IntentExtras as Extras

class CategoriesSelectorMixActivity : BaseActivity() {

    /**
     * The viewModels() delegate creates it lazily and keeps the same instance across configuration
     * changes.
     */
    private val viewModel: CategoriesMixViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                CategoriesMixScreen(
                    viewModel,
                    { categories ->
                        val data = Intent().apply {
                            // The list is sent as the single value Converters.fromList returns,
                            // not as a list extra.
                            putExtra(Extras.SELECTED_CATEGORIES, Converters.fromList(categories))
                        }
                        setResult(Activity.RESULT_OK, data)
                        finishScreen(this@CategoriesSelectorMixActivity)
                    },
                    { finishScreen(this@CategoriesSelectorMixActivity) },
                    {
                        // These three callbacks differ only in the source string: collection,
                        // favorites, then mix selector, in the screen's parameter order.
                        val intent = Intent(this@CategoriesSelectorMixActivity, EmptyContentActivity::class.java).apply {
                            putExtra(Extras.EMPTY_CONTENT_SOURCE, "fromCollection")
                        }
                        ActivityNavigation.openActivity(this@CategoriesSelectorMixActivity, intent)
                    },
                    {
                        val intent = Intent(this@CategoriesSelectorMixActivity, EmptyContentActivity::class.java).apply {
                            putExtra(Extras.EMPTY_CONTENT_SOURCE, "fromFavorites")
                        }
                        ActivityNavigation.openActivity(this@CategoriesSelectorMixActivity, intent)
                    },
                    {
                        val intent = Intent(this@CategoriesSelectorMixActivity, EmptyContentActivity::class.java).apply {
                            putExtra(Extras.EMPTY_CONTENT_SOURCE, "fromMixSelector")
                        }
                        ActivityNavigation.openActivity(this@CategoriesSelectorMixActivity, intent)
                    },
                    { launchCategoriesMix() }
                )
            }
        }
    }

    private fun launchCategoriesMix() {
        // The intent is built with this activity as context, then tagged with a source-screen
        // label for the opened screen.
        val intent = IntentManager.createIntent(this).apply {
            putExtra(Extras.SOURCE_SCREEN, "Widget Configuration Categories Mix Screen")
        }
        ActivityNavigation.openActivity(this, intent)
    }
}
