package com.velmerel.abtests

import android.content.Context
import okhttp3.OkHttpClient

/**
 * The A/B test assignments the registries keep: the file [fileName] under the app's files, and
 * the HTTP client (on the shared HTTP cache) the assignments are fetched with.
 */
class AbTestsStore(
    private val context: Context,
    private val fileName: String,
    private val client: OkHttpClient,
)
