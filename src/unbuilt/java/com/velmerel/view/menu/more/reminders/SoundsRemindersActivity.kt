/*
 * Lets the user pick a reminder sound and returns it to the caller. The starting choice comes from
 * the "selected" intent extra and is kept in saveable state, so it survives recreation. Each pick
 * overwrites it, and confirming sets RESULT_OK with the current value before finishing with a
 * screen transition.
 */
package com.velmerel.view.menu.more.reminders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import reminders.SoundPicker
import app.screen.BaseActivity
import theme.AppScaffold

class SoundsRemindersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            renderScreen(activity = this)
        }
    }

    companion object
}

@Composable
private fun SoundsRemindersActivity.renderScreen(activity: SoundsRemindersActivity) {
    AppScaffold { renderContent(activity) }
}

@Composable
private fun SoundsRemindersActivity.renderContent(activity: SoundsRemindersActivity) {
    val selectedSound = rememberSaveable(key = "sound") {
        mutableStateOf(activity.intent.getStringExtra("selected"))
    }

    SoundPicker(
        selectedSound.value!!,
        { selectedSound.value = it },
        {
            // The result uses the same "selected" key as the input, so the caller gets back the
            // value it sent if nothing was changed.
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("selected", selectedSound.value)
            )
            activity.finishWithScreenTransition(activity)
        }
    )
}
