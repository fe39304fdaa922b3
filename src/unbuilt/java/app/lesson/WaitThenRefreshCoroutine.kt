/*
 * Scrolls the pager back to page zero with animation, then reloads categories.
 */
package app.lesson

import androidx.compose.foundation.pager.PagerState

suspend fun waitThenRefreshCoroutine(
    pagerState: PagerState,
    viewModel: EvnoNixViewModel,
) {
    pagerState.animateScrollToPage(0)
    viewModel.reloadCategories()
}
