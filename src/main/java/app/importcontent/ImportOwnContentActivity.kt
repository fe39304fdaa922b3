package app.importcontent

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import app.screen.BaseActivity
import app.screen.finishScreen
import helpers.IntentExtras
import theme.AppTheme

/**
 * Hosts [ImportOwnContentScreen], which no file opens: it starts by its intent, with the origin in
 * IntentExtras.ORIGIN. An import's result label is shown as a toast and the screen closes.
 */
class ImportOwnContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val origin = intent.getStringExtra(IntentExtras.ORIGIN) ?: "Own"
        setContent {
            AppTheme {
                ImportOwnContentScreen(
                    origin = origin,
                    onClose = { finishScreen(this) },
                    onImported = { label ->
                        Toast.makeText(this, label, Toast.LENGTH_LONG).show()
                        finishScreen(this)
                    },
                )
            }
        }
    }
}
