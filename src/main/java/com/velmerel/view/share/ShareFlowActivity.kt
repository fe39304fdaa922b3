package com.velmerel.view.share

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.screen.BaseActivity
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import helpers.IntentExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme

/**
 * The host of the share flow's graph ([ShareNavGraph]) for one quote. Extras: IntentExtras.QUOTE
 * (the UserQuote, or the word's text as a String), CATEGORY_NAME, ORIGIN and [EXTRA_START] (the
 * route to open first, "share" unless given). The graph shows once the current theme is read.
 */
class ShareFlowActivity : BaseActivity() {

    private var theme: Theme? by mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val quote = IntentCompat.getParcelableExtra(intent, IntentExtras.QUOTE, UserQuote::class.java)
            ?: intent.getStringExtra(IntentExtras.QUOTE)?.takeIf { it.isNotBlank() }?.let { UserQuote(quote = it) }
        if (quote == null) {
            finish()
            return
        }
        val srcName = intent.getStringExtra(IntentExtras.CATEGORY_NAME)
        val origin = intent.getStringExtra(IntentExtras.ORIGIN)
        val start = intent.getStringExtra(EXTRA_START) ?: "share"
        lifecycleScope.launch { theme = withContext(Dispatchers.IO) { ThemeManager.getCurrentTheme() } }
        setContent {
            AppTheme {
                val navController = rememberNavController()
                theme?.let { ShareNavGraph(navController, quote, srcName, it, origin, start, this) }
            }
        }
    }

    companion object {
        /** The graph's route to open first (one of ShareNavGraph's patterns). */
        const val EXTRA_START = "start"
    }
}
