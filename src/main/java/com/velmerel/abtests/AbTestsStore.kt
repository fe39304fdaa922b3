package com.velmerel.abtests

import android.content.Context
import com.velmerel.model.AbTest
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.OkHttpClient
import serialization.appJson
import utils.logFailure

/**
 * The A/B test assignments the registries keep: the file [fileName] under the app's files, and
 * the HTTP client (on the shared HTTP cache) the assignments are fetched with.
 */
class AbTestsStore(
    private val context: Context,
    private val fileName: String,
    private val client: OkHttpClient,
) {

    /**
     * The tests cached in [fileName] (a JSON list of tests); none while nothing is cached, and none
     * (logged) when the file can't be read.
     */
    fun fetchAll(): List<AbTest> {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return emptyList()
        return runCatching { appJson.decodeFromString(ListSerializer(AbTest.serializer()), file.readText()) }
            .logFailure()
            .getOrDefault(emptyList())
    }

    fun findByName(name: String): AbTest? = fetchAll().firstOrNull { it.name == name }
}
