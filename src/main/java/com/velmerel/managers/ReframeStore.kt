/*
 * Keeps the reframe feature's user prompts, an information-viewed flag and a list of
 * request-attempt timestamps in the app's shared preferences, stored as JSON through Gson. Prompt
 * reads decode the whole stored list and drop null entries, and prompt writes replace the whole
 * list. Throttling reads the timestamp list and passes it to ReframeThrottle, which decides the
 * result. Preferences are looked up again on every call through SettingsManager's context.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import model.ReframePrompt
import app.res.ResourceIds
import serialization.JsonProvider as GsonProvider
import utils.appPreferences

object ReframeStore {

    private const val MaxUserPrompts = 4
    private const val USER_PROMPTS_KEY = "reframe_thoughts_user_prompts"
    private const val INFORMATION_VIEWED_KEY = "reframe_thoughts_information_viewed"
    private const val REQUEST_ATTEMPTS_KEY = "reframe_thoughts_request_attempts"

    fun getAllPrompts(context: Context): List<ReframePrompt> {
        // addPrompt appends, so reversing puts the newest user prompt first; the four default
        // prompts follow in a new random order on each call.
        return getUserPrompts().reversed() + defaultPrompts(context)
    }

    fun getUserPrompts(): List<ReframePrompt> {
        val prefs = getPreferences()
        val json = prefs.getString(USER_PROMPTS_KEY, null)

        val listType = TypeToken.getParameterized(
            List::class.java, ReframePrompt::class.java
        )

        // A missing key passes null to Gson, which gives null, so the result is an empty list; a
        // parse failure is reported to Crashlytics and also gives an empty list.
        return runCatching {
            Gson().fromJson<List<ReframePrompt?>>(
                json, listType.type
            )
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }.getOrNull()?.filterNotNull() ?: emptyList()
    }

    fun addPrompt(newPrompt: ReframePrompt, maxUserPrompts: Int = MaxUserPrompts) {
        val current = getUserPrompts().toMutableList()
        current.add(newPrompt)

        // The oldest prompts are at the front, so trimming from index 0 keeps the newest: with
        // four stored and the default limit of 4, adding one drops the first. A limit of zero or
        // less leaves the list empty.
        while (current.size > maxUserPrompts) {
            current.removeAt(0)
        }

        saveUserPrompts(current)
    }

    fun removePrompt(promptId: String) {
        val current = getUserPrompts().toMutableList()
        // Only the first prompt with a matching id is removed, and nothing is written when no
        // prompt matches.
        val index = current.indexOfFirst { it.id == promptId }

        if (index != -1) {
            current.removeAt(index)
            saveUserPrompts(current)
        }
    }

    fun isInformationViewed(): Boolean {
        return getPreferences().getBoolean(INFORMATION_VIEWED_KEY, false)
    }

    fun setInformationViewed(viewed: Boolean) {
        val prefs = getPreferences()
        val editor = prefs.edit()
        editor.putBoolean(INFORMATION_VIEWED_KEY, viewed)
        editor.apply()
    }

    fun isThrottled(now: Long = System.currentTimeMillis()): Boolean {
        return ReframeThrottle.isThrottled(
            attempts = getRequestAttempts(),
            now = now
        )
    }

    fun recordAttempt(now: Long = System.currentTimeMillis()) {
        // The list ReframeThrottle returns is stored with now appended as the latest attempt.
        saveRequestAttempts(
            ReframeThrottle.recordAttempt(
                attempts = getRequestAttempts(),
                now = now
            ) + now
        )
    }

    fun seedAttempts(count: Int, now: Long = System.currentTimeMillis()) {
        // Negative counts become zero, so seedAttempts(-3) stores an empty list, while
        // seedAttempts(2, t) stores [t, t].
        val safeCount = count.coerceAtLeast(0)
        saveRequestAttempts(List(safeCount) { now })
    }

    fun saveUserPrompts(value: List<ReframePrompt>) {
        val json = GsonProvider.gson.toJson(value)
        getPreferences().edit().putString(USER_PROMPTS_KEY, json).apply()
    }

    private fun getRequestAttempts(): List<Long> {
        // Malformed JSON also ends as an empty list here, and unlike getUserPrompts the failure is
        // not reported.
        return runCatching<List<Long>?> {
            val attempts = GsonProvider.gson.fromJson(
                getPreferences().getString(REQUEST_ATTEMPTS_KEY, null),
                LongArray::class.java
            )
            attempts?.toList()
        }.getOrNull() ?: emptyList()
    }

    private fun saveRequestAttempts(attempts: List<Long>) {
        getPreferences().edit {
            putString(
                REQUEST_ATTEMPTS_KEY,
                GsonProvider.gson.toJson(attempts.toLongArray())
            )
        }
    }

    private fun getPreferences(): SharedPreferences {
        return appPreferences(SettingsManager.getContext())
    }

    private fun defaultPrompts(context: Context) = listOf(
        ReframePrompt(
            content = context.getString(ResourceIds.reframe_default_prompt_1)
        ),
        ReframePrompt(
            content = context.getString(ResourceIds.reframe_default_prompt_2)
        ),
        ReframePrompt(
            content = context.getString(ResourceIds.reframe_default_prompt_3)
        ),
        ReframePrompt(
            content = context.getString(ResourceIds.reframe_default_prompt_4)
        )
    ).shuffled()
}
