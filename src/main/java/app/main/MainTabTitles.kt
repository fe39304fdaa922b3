/*
 * Resolves the display label for each MainTab from string resources; being composable, it can only
 * be called during composition.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ResourceIds
import streak.StreakStatus

@Composable
fun MainTab.tabTitle(): String = when (this) {
    // Words reuses the streak status string for true, with its first character uppercased.
    MainTab.Words -> stringResource(StreakStatus.resId(true)).replaceFirstChar { it.uppercase() }
    MainTab.Topics -> stringResource(ResourceIds.topicsTabTitle)
    MainTab.Journey -> stringResource(ResourceIds.journeyTabTitle)
    MainTab.Practice -> stringResource(ResourceIds.practiceTabTitle)
    MainTab.Stats -> stringResource(ResourceIds.statsTabTitle)
    MainTab.Profile -> stringResource(ResourceIds.profileTabTitle)
}
