package onboarding

import android.content.Context
import app.strings.getStringByKey

/** A companion script's texts, looked up: what the bubble shows first, on a choice, and at the end. */
data class ResolvedCompanionScript(
    val prompt: String,
    val cheer: String?,
    val finale: String?,
)

/** The companion bubble's copy, by the names of its string resources. */
object ScriptStrings {

    /** The text of the string resource named [key]; empty when the app has none by that name. */
    fun get(context: Context, key: String): String = getStringByKey(context, key)
}
