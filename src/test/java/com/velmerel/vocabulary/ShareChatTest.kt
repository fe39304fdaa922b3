/*
 * Checks, under Robolectric, the chat intro and offline replies of ChatRepository when no server
 * URL is set, the share-action mapping and the link AuthorRepository picks for a quote.
 */
package com.velmerel.vocabulary

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat.model.ChatOrigin
import app.chat.model.ChatRepository
import app.chat.model.ChatRole
import app.chat.model.ContentType
import app.model.misc.ActionType
import app.model.misc.ActionTypeMapper
import com.velmerel.managers.chat.ChatTrigger
import com.velmerel.model.UserQuote
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repositories.AuthorRepository

@RunWith(RobolectricTestRunner::class)
class ShareChatTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun introOffersOneChipPerTrigger() = runBlocking {
        // The intro is expected to offer one chip per ChatTrigger entry in declaration order, each
        // with an id and the INTRO origin.
        val intro = ChatRepository(context).loadIntro()
        assertEquals(ChatRole.ASSISTANT, intro.role)
        assertEquals(ChatOrigin.INTRO, intro.origin)
        assertEquals(ChatTrigger.entries.toList(), intro.chips.map { it.trigger })
        assertTrue(intro.chips.all { it.id != null && it.origin == ChatOrigin.INTRO })
    }

    @Test
    fun withoutAServerTheChatAnswersPlainlyWithTheUsersWords() = runBlocking {
        // No chat_base_url is configured here.
        val reply = ChatRepository(context).sendMessage("How do I start?", null, null, null)
        // With no server to ask, the reply is a plain assistant message that echoes the user's
        // text and offers no chips.
        assertEquals(ChatRole.ASSISTANT, reply.role)
        assertEquals(ContentType.PLAIN, reply.contentType)
        assertTrue(reply.text!!.contains("How do I start?"))
        assertTrue(reply.chips.isEmpty())
    }

    @Test
    fun socialAppsAndConfirmations() {
        // Messages maps to the label Message, and Report maps to More.
        assertEquals("Instagram", ActionTypeMapper.toSocialApp(ActionType.Instagram))
        assertEquals("Message", ActionTypeMapper.toSocialApp(ActionType.Messages))
        assertEquals("More", ActionTypeMapper.toSocialApp(ActionType.Report))
        // Report yields a snackbar text, while Instagram yields null.
        assertNotNull(ActionTypeMapper.toSnackbarValue(ActionType.Report, context))
        assertNull(ActionTypeMapper.toSnackbarValue(ActionType.Instagram, context))
    }

    @Test
    fun authorPageNamesTheSourceOrSearchesTheQuote() {
        // With a source, the URL ends with the percent-encoded name, space as %20, and the flag is
        // true; without one it ends with the encoded quote and the flag is false.
        val (url, named) = AuthorRepository().getAuthorInfo(UserQuote(quote = "Be kind", source = "Ada Lovelace"))
        assertTrue(named)
        assertTrue(url.endsWith("Ada%20Lovelace"))
        val (searchUrl, unnamed) = AuthorRepository().getAuthorInfo(UserQuote(quote = "Be kind"))
        assertFalse(unnamed)
        assertTrue(searchUrl.endsWith("Be%20kind"))
    }
}
