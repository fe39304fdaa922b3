package app.screen

import json.JsonKt

/** Reads a word list that putJsonList stored: a JSON array of strings. */
object WordListParser {
    /** The words of [json], in their stored order; empty when nothing is stored. */
    fun parse(json: String?): List<String> {
        if (json.isNullOrBlank()) return emptyList()
        return JsonKt.serializer().fromJson(json, Array<String>::class.java)?.toList().orEmpty()
    }
}
