/*
 * Keeps the main screen's tab state in a single StateFlow for the UI; each action replaces it with
 * an updated copy. Selecting the Journey tab while its prompt shows dismisses the gate once, and
 * only a change of tab logs analytics.
 */
package app.main

import androidx.lifecycle.ViewModel
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.SettingsManager
import journey.JourneyGate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MainViewModel : ViewModel() {

    /**
     * Stats is filtered out; the initial journey prompt depends on Journey staying in this list.
     */
    val visibleTabs: List<MainTab> = MainTab.entries.filter { it != MainTab.Stats }

    private val _uiState = MutableStateFlow(
        MainUiState(
            seen = SettingsManager.isQuoteSwiped(),
            journeyPrompt = MainTab.Journey in visibleTabs && !JourneyGate.isBlocked(),
        ),
    )
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /**
     * Returns true only when the selection actually changed to Words, false if Words was already
     * selected.
     */
    fun switchToWords(): Boolean {
        if (_uiState.value.selectedTab == MainTab.Words) return false
        _uiState.update { it.copy(selectedTab = MainTab.Words) }
        return true
    }

    fun markSeen() {
        _uiState.update { it.copy(seen = true) }
    }

    fun selectTab(tab: MainTab) {
        if (tab == MainTab.Journey && _uiState.value.journeyPrompt) {
            JourneyGate.dismiss()
            _uiState.update { it.copy(journeyPrompt = false) }
        }
        if (tab == _uiState.value.selectedTab) {
            // Tapping the already selected tab bumps the reselect counter.
            _uiState.update { it.copy(reselected = it.reselected + 1) }
        } else {
            _uiState.update { it.copy(selectedTab = tab) }
            AnalyticsManager.trackEvent("Main Screen - Tab Tapped", mapOf("Origin" to "Main Menu", "Suborigin" to tab.title))
            tab.eventName?.let { AnalyticsManager.logEvent(it) }
        }
    }

    /**
     * Unlike selectTab, this always bumps the reselect counter and logs nothing, even when the tab
     * changes.
     */
    fun navigateTo(tab: MainTab) {
        _uiState.update { it.copy(selectedTab = tab, reselected = it.reselected + 1) }
    }

    fun setOverlayVisible(visible: Boolean) {
        if (_uiState.value.exploreTabsOverlayVisible != visible) {
            _uiState.update { it.copy(exploreTabsOverlayVisible = visible) }
        }
    }
}
