/*
 * Checks MainViewModel's tab bar state, the routes of the menu sections and the streak status
 * strings, without building any activity. Each model is made by viewModel() after SettingsManager
 * is bound to the test application. The tab tests follow the selected tab and the reselected
 * counter through selectTab, navigateTo and switchToWords.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.main.MainTab
import app.main.MainViewModel
import com.velmerel.managers.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sections.Route
import sections.Section
import streak.StreakStatus

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    private fun viewModel(): MainViewModel {
        // SettingsManager is bound to the test application before the model is constructed.
        SettingsManager.initialize(ApplicationProvider.getApplicationContext<Application>())
        return MainViewModel()
    }

    @Test
    fun statsIsHiddenAndTheBarStartsOnWords() {
        val model = viewModel()
        // Five tabs are visible with Stats not among them, and Words is both the first tab and the
        // one selected at start.
        assertEquals(listOf(MainTab.Words, MainTab.Topics, MainTab.Journey, MainTab.Practice, MainTab.Profile), model.visibleTabs)
        assertEquals(MainTab.Words, model.uiState.value.selectedTab)
        // switchToWords returns false when Words is already selected, and true when it changes the
        // tab.
        assertFalse(model.switchToWords())
    }

    @Test
    fun reselectingAndReturningToWords() {
        val model = viewModel()
        // Selecting the tab that is already selected raises reselected to 1; navigating to
        // Practice then raises it to 2.
        model.selectTab(MainTab.Words)
        assertEquals(1, model.uiState.value.reselected)
        model.navigateTo(MainTab.Practice)
        assertEquals(MainTab.Practice, model.uiState.value.selectedTab)
        assertEquals(2, model.uiState.value.reselected)
        assertTrue(model.switchToWords())
        assertEquals(MainTab.Words, model.uiState.value.selectedTab)
        model.markSeen()
        assertTrue(model.uiState.value.seen)
    }

    @Test
    fun menuSectionsLiveInTheirGraphs() {
        // The AddMute route keeps its query placeholder in braces.
        assertEquals("settings/mute/add-mute?muteWord={muteWord}", Section.AddMute.route())
        assertTrue(Section.AddOwn.route().startsWith(Route.More.route() + "/own/add"))
        assertTrue(Section.Language.route().startsWith(Route.Settings.route()))
        // No two sections share a route: the set of routes is as large as the list of sections.
        assertEquals(Section.entries.size, Section.entries.map { it.route() }.toSet().size)
    }

    @Test
    fun streakStatusWords() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // resId(true) gives the plural word and resId(false) the singular.
        assertEquals("words", app.getString(StreakStatus.resId(true)))
        assertEquals("word", app.getString(StreakStatus.resId(false)))
        assertEquals("days", app.getString(StreakStatus.labelResId(true)))
    }
}
