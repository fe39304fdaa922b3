/*
 * Immutable topics-screen state in which every field has a default, so TopicsViewState() yields
 * the initial state.
 */
package app.topics

import app.model.misc.Section
import app.topics.action.TopicsAction

data class TopicsViewState(
	val screenState: ScreenState = ScreenState.Default,
	val sections: List<Section> = emptyList(),
	val userCategories: List<UserCategory> = emptyList(),
	val searchResult: SearchResult = SearchResult.empty(),
	val showsUnlockOffer: Boolean = true,
	/**
	 * Whether to show whole sections.
	 */
	val showsWholeSections: Boolean = false,
	val action: TopicsAction? = null,
)
