/*
 * Saves the options picked on a screen to shared preferences and records, per key, whether that
 * answer should be sent to a server. applySelection is the entry point. It splits the comma string
 * and then acts on the screen's persistence: with none it stores nothing, with destination "tags"
 * it rewrites the saved tag list, and otherwise it writes the joined list under the persistence
 * key and updates a JSON map of sync flags kept under "onboarding_sync_fields". getSelection reads
 * one key back, and getSyncedSelections collects the raw strings of every key flagged true.
 */
package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import app.prefs.PreferenceManagerHelper
import app.quotes.QuoteSyncConfig
import app.quotes.QuoteSyncer
import com.velmerel.model.Screen
import com.velmerel.model.ScreenPersistence
import org.json.JSONObject

internal object SelectionStore {

    /**
     * Resolved on first access, so AppContextHolder must already hold a context before any method
     * here runs.
     */
    private val preferences: SharedPreferences by lazy { createSharedPreferences() }

    private fun storeScreenSelection(screenId: String, selection: List<String>) {
        // Selections of screens without persistence are not stored
    }

    private fun persistSelection(selection: List<String>, persistence: ScreenPersistence) {
        // Without a key nothing is written, no flag is recorded and no sync starts.
        val key = persistence.key ?: return
        preferences.edit {
            // An empty selection deletes the key instead of storing "", so getSelection then
            // returns an empty list.
            if (selection.isEmpty()) {
                remove(key)
            } else {
                putString(key, selection.joinToString(","))
            }
        }
        // The flag is saved even when the key was just removed; getSyncedSelections then skips
        // that key because its value is null.
        saveSyncFlag(key, persistence.sendToServer)
        if (QuoteSyncConfig.isSyncEnabled()) {
            QuoteSyncer.sync(key)
        }
    }

    private fun syncTags(selection: List<String>, options: List<String>) {
        // Drops the saved tags offered on the screen, then adds the selected ones
        val existingTags = SettingsManager.getTags().distinct()
        // Example: options [a,b,c], saved [a,x], selection [b] gives [x] + [b]. Selected ids with
        // no matching tag in getAllTags are dropped.
        val filtered = existingTags.filterNot { options.contains(it.id) }
        val added = TagsManager.getAllTags().filter { selection.contains(it.id) }
        SettingsManager.saveTags(filtered + added)
    }

    private fun createSharedPreferences(): SharedPreferences =
        PreferenceManagerHelper.getSharedPreferences(AppContextHolder.getContext())

    private fun saveSyncFlag(key: String, sync: Boolean) {
        // Reads the whole map, changes one entry and writes it back, in an edit separate from the
        // selection write.
        val json = loadSyncFields()
        json.put(key, sync)
        preferences.edit { putString("onboarding_sync_fields", json.toString()) }
    }

    private fun loadSyncFields(): JSONObject {
        val raw = preferences.getString("onboarding_sync_fields", null) ?: return JSONObject()
        // Unparsable JSON yields an empty map, so the next save keeps only the new flag.
        return runCatching { JSONObject(raw) }.getOrElse { JSONObject() }
    }

    fun getSelection(key: String): List<String> {
        val raw = preferences.getString(key, null) ?: return emptyList()
        // Drops empty pieces such as those from a trailing comma. Items are not trimmed here;
        // applySelection trims them before storing.
        return raw.split(",").filter { it.isNotEmpty() }
    }

    fun applySelection(screen: Screen, selection: String) {
        val content = screen.content ?: return
        // Example: " a, ,b " becomes [a, b].
        val options = selection.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val persistence = content.persistence
        if (persistence == null) {
            storeScreenSelection(screen.id, options)
            return
        }
        when (persistence.resolvedDestination()) {
            "tags" -> {
                // Every option id on the screen is passed, so a saved tag that is offered here but
                // left unselected is removed.
                val optionIds = content.options.map { it.id }
                syncTags(options, optionIds)
            }
            else -> persistSelection(options, persistence)
        }
    }

    fun getSyncedSelections(): Map<String, String> {
        val syncFields = loadSyncFields()
        val map = mutableMapOf<String, String>()
        syncFields.keys().forEach { key ->
            if (syncFields.optBoolean(key)) {
                // Keys flagged true but with no stored value are left out; values are the raw
                // comma-joined strings.
                preferences.getString(key, null)?.let { map[key] = it }
            }
        }
        return map
    }
}
