package com.velmerel.managers.assistant

import android.content.Context
import com.velmerel.model.Category
import com.velmerel.remoteconfig.RemoteConfig
import com.velmerel.remoteconfig.RemoteSwitch

/**
 * The reframe-thoughts assistant: its category, and the Remote Config switches that show it and
 * the couples questions (both off by the in-app default).
 */
object AssistantManager {

    /** The assistant as the category lists show it (the reframe-thoughts category). */
    fun getAssistant(context: Context): Category = ReframeThoughtsCategory.getInstance(context)

    fun getReframeCategory(context: Context): Category = ReframeThoughtsCategory.getInstance(context)

    /** The reframe-thoughts categories are shown only while this is on. */
    fun isEnabled(): Boolean = RemoteConfig.isEnabled(AssistantSwitch.ReframeThoughts)

    /** The couples categories are shown only while this is on. */
    fun isCouplesModeEnabled(): Boolean = RemoteConfig.isEnabled(AssistantSwitch.CouplesMode)

    private enum class AssistantSwitch(override val key: String, override val defaultEnabled: Boolean) : RemoteSwitch {
        ReframeThoughts("reframe_thoughts_enabled", false),
        CouplesMode("couples_mode_enabled", false),
    }
}
