/*
 * Shows a screen whose only content is a close button inside a snackbar host; pressing it finishes
 * the activity through the base class's transition.
 */
package com.velmerel.view.wallpaper

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.screen.BaseActivity
import app.icons.SnackbarComposeHost
import app.feed.CloseButton

class WallpaperActivity : BaseActivity() {
    @Composable
    private fun buildContent() {
        SnackbarComposeHost {
            buildCloseAction()
        }
    }

    @Composable
    private fun buildCloseAction() {
        // No result is set first, so a caller waiting for one receives the default cancelled
        // result.
        CloseButton { finishActivityWithTransition() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            buildContent()
        }
    }
}
