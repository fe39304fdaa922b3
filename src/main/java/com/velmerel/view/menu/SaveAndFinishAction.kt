package com.velmerel.view.menu

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import sections.Section

// Coroutine block: opens the given section, then closes the menu if asked to.
class SaveAndFinishAction(
    private val activity: MainMenuActivity,
    private val section: Section,
    private val navController: NavHostController,
    private val finishActivity: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * The section is opened before finishing, so the menu closes only after navigation has been
     * requested.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.navigateToSection(section, navController)
        if (finishActivity) {
            activity.finish()
        }
    }
}
