/*
 * Runs the add-to-collection step of the share flow. On first composition it logs an analytics
 * event and starts CollectionsActivity in picker mode for the quote. Whatever that activity
 * returns, the share flow activity is then finished. The result launcher has to be registered
 * during composition, before the LaunchedEffect uses it. The host AppCompatActivity is found by
 * unwrapping context wrappers.
 */
package com.velmerel.view.share

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.Analytics
import com.velmerel.managers.UserManager
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.collections.CollectionsActivity
import helpers.PermissionUtils
import helpers.IntentExtras as IntentKeys

internal class ShareFlowCollectionsComposable(
    private val activity: ShareFlowActivity,
    private val quote: UserQuote,
    private val type: String,
    private val source: String
) {
    @Composable
    fun showCollectionsContent(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val context = LocalContext.current
        // Recomputed only when LocalContext changes. The receiver is the ShareFlowActivity from
        // the constructor, so the lookup unwraps that activity rather than the composition
        // context.
        val hostActivity = remember(context) { activity.findAppCompatActivity() }
        // The result code and data are ignored, so a cancelled pick closes the flow just as a
        // completed one does.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = {
                // In any case, close ShareFlow
                activity.finish()
            }
        )

        // Keyed on Unit, so the event is logged and the activity launched once per entry into
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            Analytics.logQuoteEvent(
                event = "Add To Collection Touched",
                quote = quote,
                type = type,
                user = UserManager.current().name,
                origin = source
            )

            Intent(activity, CollectionsActivity::class.java).apply {
                putExtra(IntentKeys.QUOTE, quote)
                // The constructor's source reaches only analytics; the extra always carries the
                // fixed value "fromHome".
                putExtra(IntentKeys.SOURCE, "fromHome")
                putExtra("is_picker", true)
            }.also {
                // Launching through this launcher ties CollectionsActivity's return to the
                // onResult above, and so to finish().
                PermissionUtils.launch(
                    launcher = launcher,
                    activity = hostActivity,
                    intent = it
                )
            }
        }
    }

    /**
     * Follows baseContext links while the context is a ContextWrapper and returns the first
     * AppCompatActivity met. For example, a ContextThemeWrapper around an activity yields that
     * activity after one step. A chain ending in a non-wrapper context throws
     * IllegalStateException.
     */
    private fun Context.findAppCompatActivity(): AppCompatActivity {
        var ctx = this
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) return ctx
            ctx = ctx.baseContext
        }
        throw IllegalStateException("No activity found")
    }
}
