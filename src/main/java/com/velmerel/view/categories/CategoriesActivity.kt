/*
 * Shows the categories screen and turns its callbacks into navigation: closing, returning a
 * selection, routing empty categories and opening search. Each onCreate first records the visit
 * date, then builds the Compose content. Empty categories map to a source string; reframing
 * thoughts returns a flag to the caller, while the rest open EmptyContentActivity.
 */
package com.velmerel.view.categories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import app.screen.BaseActivity
import app.screen.finishScreen
import com.velmerel.view.menu.EmptyContentActivity
import categoryscreen.CategoriesScreen
import app.topics.CategoryViewModel as CategoriesViewModel
import categoryscreen.EmptyCategory
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.NavigationManager
import com.velmerel.managers.SettingsManager
import theme.AppTheme
import utils.ActivityNavigation
import helpers.IntentExtras as Extras
import java.text.SimpleDateFormat
import java.util.Date

class CategoriesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved as an eight-digit yyyyMMdd string in the default locale and time zone, on every
        // onCreate, including recreation.
        SettingsManager.saveCategoriesVisitDate(SimpleDateFormat("yyyyMMdd").format(Date()))
        setContent {
            AppTheme {
                val viewModel: CategoriesViewModel = viewModel()
                CategoriesScreen(
                    viewModel,
                    { finishScreen(this@CategoriesActivity) },
                    { data ->
                        setResult(Activity.RESULT_OK, data)
                        finishScreen(this@CategoriesActivity)
                    },
                    { categoryEmpty ->
                        val categoryValue: String = when (categoryEmpty) {
                            EmptyCategory.Own -> "fromOwn"
                            EmptyCategory.Favorites -> "fromFavorites"
                            EmptyCategory.Collections -> "fromCollection"
                            EmptyCategory.ReframingThoughts -> "fromReframingThoughts"
                        }

                        // Only ReframingThoughts takes this branch; its mapped string is used just
                        // for this comparison and never sent anywhere.
                        if (categoryValue == "fromReframingThoughts") {
                            // The calling screen shows reframing thoughts, so hand the request back to it
                            val resultIntent = Intent().apply {
                                putExtra("show_reframing_thoughts", true)
                            }
                            setResult(Activity.RESULT_OK, resultIntent)
                            finishScreen(this@CategoriesActivity)
                        } else {
                            val intent = Intent(this@CategoriesActivity, EmptyContentActivity::class.java).apply {
                                putExtra(Extras.EMPTY_CONTENT_SOURCE, categoryValue)
                            }
                            // finishScreen is not called on this path, so this activity is not
                            // closed when EmptyContentActivity opens.
                            ActivityNavigation.openActivity(this@CategoriesActivity, intent)
                        }
                    },
                    { tag -> NavigationManager.open(tag, this@CategoriesActivity) },
                    { term ->
                        AnalyticsManager.trackEvent(
                            "Categories Screen - Selected Search Results",
                            mapOf("Search term" to term)
                        )
                        // The term is tracked first and then passed under SEARCH_TERM; this
                        // activity is not finished.
                        val intent = Intent(this@CategoriesActivity, QuotesSearchActivity::class.java).apply {
                            putExtra(Extras.SEARCH_TERM, term)
                        }
                        ActivityNavigation.pushActivity(this@CategoriesActivity, intent)
                    }
                )
            }
        }
    }

}
