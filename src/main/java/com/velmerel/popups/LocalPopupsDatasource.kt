package com.velmerel.popups

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Popup
import serialization.JsonProvider

/**
 * The popups shipped with the app, in assets/popups/popups.json (a JSON array of popups), used
 * when the remote list is empty. A missing asset reads as no popups; malformed JSON throws.
 */
class LocalPopupsDatasource(
    private val context: Context,
    private val assetPath: String = "popups/popups.json",
) {
    fun getPopups(): List<Popup> {
        val json = try {
            context.assets.open(assetPath).bufferedReader().use { it.readText() }
        } catch (e: java.io.FileNotFoundException) {
            return emptyList()
        }
        val type = object : TypeToken<List<Popup>>() {}.type
        return JsonProvider.gson.fromJson<List<Popup>>(json, type).orEmpty()
    }
}
