package app.chat.model

import android.content.Context
import app.routines.DailyChatScheduler
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.chat.ChatTrigger
import com.velmerel.vocabulary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import utils.sharedPreferences
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The chat's conversation with its server, whose address is the Remote Config value
 * `chat_base_url`, or the app setting of that name (POST {base}/chat with a JSON request; the answer is one message as JSON:
 * type, text, quote, author and chips of id, title and trigger). When no address is set or the
 * server can't be reached, a plain reply says so, with the user's own words.
 */
class ChatRepository(
    private val context: Context = AppDependencies.getContext(),
    private val client: OkHttpClient = OkHttpClient(),
) {

    /** The opening message: the greeting with a chip for each kind of request. */
    suspend fun loadIntro(): ChatMessage = withContext(Dispatchers.Default) {
        ChatMessage(
            role = ChatRole.ASSISTANT,
            origin = ChatOrigin.INTRO,
            text = context.getString(R.string.chat_intro),
            chips = ChatTrigger.entries.map { trigger ->
                ChatChip(id = trigger.name.lowercase(), title = chipTitle(trigger), trigger = trigger, origin = ChatOrigin.INTRO)
            },
        )
    }

    /** The answer to the intro chip [id]. */
    suspend fun fetchIntro(trigger: ChatTrigger, id: String): ChatMessage {
        ChatCache.get(id)?.let { return it }
        val reply = request(JSONObject().put("trigger", trigger.name).put("intro_id", id), chipTitle(trigger))
        ChatCache.put(id, reply)
        return reply
    }

    /** The answer to a suggestion chip; [message] is the verse or text it is about. */
    suspend fun fetchReply(trigger: ChatTrigger, message: String?, verseAuthor: String?): ChatMessage =
        request(
            JSONObject().put("trigger", trigger.name).putOpt("message", message).putOpt("author", verseAuthor),
            message ?: chipTitle(trigger),
        )

    /** The answer to a typed [message], sent with the last reply as [context]. */
    suspend fun sendMessage(message: String, context: String?, category: ChatCategory?, poet: String?): ChatMessage =
        request(
            JSONObject().put("message", message).putOpt("context", context).putOpt("category", category?.name).putOpt("poet", poet),
            message,
        )

    private suspend fun request(body: JSONObject, userText: String): ChatMessage = withContext(Dispatchers.IO) {
        val base = baseUrl()
        if (base.isEmpty()) return@withContext offlineReply(userText)
        try {
            val request = Request.Builder()
                .url("$base/chat")
                .post(body.toString().toRequestBody(JSON))
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Chat server answered ${response.code}")
                parse(JSONObject(response.body?.string().orEmpty()))
            }.also {
                // A chat answered: the daily chat reminder follows the hour of the user's chats.
                DailyChatScheduler.INSTANCE.onFirstChatCompleted()
            }
        } catch (e: IOException) {
            offlineReply(userText)
        }
    }

    /**
     * The chat server's address: the Remote Config value, else the app setting of the same name
     * (in the app's preferences), which points a build at a server of its own. "" when neither is set.
     */
    private fun baseUrl(): String =
        (RemoteConfigManager.findValue(BASE_URL_KEY)?.takeIf { it.isNotBlank() }
            ?: context.sharedPreferences().getString(BASE_URL_KEY, null))
            ?.trim().orEmpty().trimEnd('/')

    private fun parse(json: JSONObject): ChatMessage {
        val type = json.optString("type").uppercase()
        val contentType = ContentType.entries.firstOrNull { it.name == type } ?: ContentType.PLAIN
        val chips = json.optJSONArray("chips") ?: JSONArray()
        return ChatMessage(
            role = ChatRole.ASSISTANT,
            contentType = contentType,
            origin = ChatOrigin.CHAT_CONTENT,
            text = json.optString("text").takeIf { it.isNotEmpty() },
            quote = json.optString("quote").takeIf { it.isNotEmpty() },
            author = json.optString("author").takeIf { it.isNotEmpty() },
            chips = (0 until chips.length()).mapNotNull { i ->
                val chip = chips.optJSONObject(i) ?: return@mapNotNull null
                val trigger = ChatTrigger.entries.firstOrNull { it.name == chip.optString("trigger").uppercase() }
                    ?: return@mapNotNull null
                ChatChip(
                    id = chip.optString("id").takeIf { it.isNotEmpty() },
                    title = chip.optString("title"),
                    trigger = trigger,
                    origin = ChatOrigin.SUGGESTIONS,
                )
            },
        )
    }

    /** The plain answer when the server can't be had. */
    private fun offlineReply(userText: String): ChatMessage = ChatMessage(
        role = ChatRole.ASSISTANT,
        contentType = ContentType.PLAIN,
        origin = ChatOrigin.CHAT_CONTENT,
        text = context.getString(R.string.chat_offline, userText),
    )

    private fun chipTitle(trigger: ChatTrigger): String = context.getString(
        when (trigger) {
            ChatTrigger.VERSE -> R.string.chat_chip_verse
            ChatTrigger.EXPLANATION -> R.string.chat_chip_explanation
            ChatTrigger.PRAYER -> R.string.chat_chip_prayer
            ChatTrigger.GUIDANCE -> R.string.chat_chip_guidance
        }
    )

    companion object {
        const val BASE_URL_KEY = "chat_base_url"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
