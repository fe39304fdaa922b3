package com.velmerel.managers.assistant

import app.model.misc.CategoryId
import com.velmerel.managers.ReframeStore
import com.velmerel.model.UserQuote

/** The reframe-thoughts category's feed: the thoughts the user wrote (ReframeStore), newest first. */
object AssistantQuotes {
    fun getQuotes(): List<UserQuote> =
        ReframeStore.getUserPrompts().reversed().map { prompt ->
            UserQuote(quote = prompt.content, id = prompt.id, categories = listOf(CategoryId.ReframeThougts.id))
        }
}
