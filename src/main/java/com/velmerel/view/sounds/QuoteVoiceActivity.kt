package com.velmerel.view.sounds

import android.os.Bundle
import androidx.activity.compose.setContent
import app.screen.BaseActivity
import app.screen.closeScreen
import mainmenu.VoiceScreen
import theme.AppTheme

/**
 * Picks the voice that reads the words: the menu's voice list (VoiceScreen, with its premium
 * voices locked for a free user). The screen hands RESULT_OK back to the one that opened it.
 */
class QuoteVoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK)
        setContent {
            AppTheme {
                VoiceScreen(onBack = { closeScreen() })
            }
        }
    }
}
