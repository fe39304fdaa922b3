/*
 * Draws one Compose screen whose state lives in three remembered values. A Reframe tap goes
 * through reframe(), which either returns a message shown under the field or stores the thought,
 * switches the feed's category and closes the screen. The throttle is checked and the attempt
 * recorded before anything is stored, and the category is selected before the feed reloads. Close
 * leaves without storing anything.
 */
package com.velmerel.view.reframe

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.debug.qa.RevylQaManager
import app.screen.BaseActivity
import app.screen.finishScreen
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.FeedManager
import com.velmerel.managers.ReframeStore
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.vocabulary.R
import model.ReframePrompt
import theme.AppTheme

/**
 * The reframing flow that the home opens when the topics screen hands back
 * "show_reframing_thoughts" (the reframe-thoughts list is empty): the thoughts to start from
 * (ReframeStore's prompts, the user's own first), a field to write one, and Reframe, which keeps
 * it among the user's prompts within the day's request limit and shows that list in the feed.
 */
class ReframeThoughtsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme { ReframeContent() }
        }
    }

    @Composable
    private fun ReframeContent() {
        // Read once, when the screen is first composed, and never reloaded. The screen closes
        // after a successful reframe, so this list never needs to show the new prompt.
        val prompts = remember { ReframeStore.getAllPrompts(this) }
        // thought is the field's text and problem is the message from the last failed reframe.
        // Plain remember keeps both across recomposition but not across a configuration change.
        var thought by remember { mutableStateOf("") }
        var problem by remember { mutableStateOf<String?>(null) }
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.reframe_thoughts_category),
                    style = AppTheme.typography.title,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { finishScreen(this@ReframeThoughtsActivity) }) { Text("Close") }
            }
            // Any edit clears problem, so a message about an earlier attempt does not stay under
            // changed text.
            OutlinedTextField(
                value = thought,
                onValueChange = { thought = it; problem = null },
                placeholder = { Text("Write a thought") },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            )
            problem?.let { Text(text = it, color = AppTheme.colors.textSecondary) }
            // The button is enabled only for non-blank text, so trim() never hands reframe() an
            // empty string. The returned null or message becomes problem.
            TextButton(enabled = thought.isNotBlank(), onClick = { problem = reframe(thought.trim()) }) { Text("Reframe") }
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Keys come from prompt ids, which Compose requires to be unique within the list.
                // Tapping a prompt copies its content into the field, where it can be edited
                // before reframing.
                items(prompts, key = { it.id }) { prompt ->
                    Text(
                        text = prompt.content,
                        color = AppTheme.colors.textPrimary,
                        modifier = Modifier.fillMaxWidth().clickable { thought = prompt.content; problem = null }.padding(vertical = 8.dp),
                    )
                }
            }
        }
    }

    /** Keeps [thought] and shows the list's feed; else returns what stopped it. */
    private fun reframe(thought: String): String? {
        if (ReframeStore.isThrottled()) return "You have reframed enough thoughts for today. Come back tomorrow."
        // The attempt is recorded before the failure check, so an attempt that then fails there
        // has still been recorded.
        ReframeStore.recordAttempt()
        if (RevylQaManager.consumeReframeFailure()) return "Something went wrong. Try again."
        ReframeStore.addPrompt(ReframePrompt(content = thought))
        // The category is selected before reloadFeed, so the reload runs with the reframe category
        // already chosen.
        CategoryManager.setSelectedCategory(AssistantManager.getReframeCategory(this))
        FeedManager.reloadFeed()
        finishScreen(this)
        return null
    }
}
