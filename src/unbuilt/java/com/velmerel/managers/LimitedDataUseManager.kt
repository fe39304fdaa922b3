/*
 * Works out Facebook Limited Data Use country and state values and passes them to the Facebook
 * SDK. refreshGeoIfStale starts a background IP lookup after consent when the last fetch is at
 * least seven days old. The lookup stores country, region and fetch time in SettingsManager.
 * applyLdu then reads those cached values and prefers a region the user declared. Because the
 * refresh runs on its own thread, applyLdu called right after it still sees the previous cache.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator as AppContainer
import api.ApiTokenProvider
import kotlin.concurrent.thread
import org.json.JSONObject
import app.screen.Logger
import app.screen.LoggerRegistry

object LimitedDataUseManager {

    /**
     * Region codes map to the state value for the SDK; any region not listed resolves to 0.
     */
    private val regionCodes: Map<String, Int> = mapOf(
        "CA" to 1000, // California
    )

    fun refreshGeoIfStale() {
        if (!SettingsManager.isConsentComplete) return
        val ageMs = System.currentTimeMillis() - SettingsManager.geoFetchedAt
        // Seven days is 604,800,000 ms. A failed lookup leaves geoFetchedAt unchanged, so the next
        // call retries. The time is written only when a fetch finishes, so each call made while
        // one is running starts another thread.
        if (ageMs < 7 * 24 * 60 * 60 * 1000L) return
        thread(isDaemon = true, name = "ldu-geo-refresh") { fetchGeoResidency() }
    }

    /**
     * Returns country then state. A declared region gives 1 and its code, e.g. "CA" gives (1,
     * 1000) and an unlisted one gives (1, 0). Otherwise a cached country of US gives 1 and the
     * cached region's code. Anything else, including no cached geo, gives (0, 0).
     */
    private fun resolveLduRegion(): Pair<Int, Int> {
        SettingsManager.declaredUsRegion?.let { key ->
            return 1 to (regionCodes[key] ?: 0)
        }
        if (SettingsManager.geoCountry == "US") {
            return 1 to (regionCodes[SettingsManager.geoRegion] ?: 0)
        }
        return 0 to 0
    }

    // Looks up the user's country/region from their IP and caches it for LDU
    private fun fetchGeoResidency() {
        runCatching {
            val request = okhttp3.Request.Builder()
                .url("https://geo.app.example/v3/geo/ip-lookup")
                .addHeader("api-token", ApiTokenProvider.get())
                .build()
            // An unsuccessful status throws inside runCatching, so it is logged by onFailure and
            // no setting changes.
            AppContainer.httpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("Geo lookup failed: HTTP ${response.code}")
                // A missing body becomes an empty string, which JSONObject rejects with an
                // exception that onFailure logs.
                val body = response.body?.string() ?: ""
                val json = JSONObject(body)
                // isNull is true both for an absent key and for a JSON null, so either case leaves
                // the value null.
                val country = if (json.isNull("country_code")) null else json.getString("country_code")
                val region  = if (json.isNull("region_code"))  null else json.getString("region_code")

                // Only cache the residency when a country came back; the fetch time is stored either way
                if (country != null) {
                    SettingsManager.geoCountry = country
                    SettingsManager.geoRegion  = region
                    LoggerRegistry.loggers.forEach { it.log("LimitedDataUseManager", "Geo residency cached: $country/$region") }
                }
                SettingsManager.geoFetchedAt = System.currentTimeMillis()
            }
        }.onFailure { Logger.logError(it) }
    }

    fun applyLdu() {
        val (country, state) = resolveLduRegion()
        LoggerRegistry.loggers.forEach { it.log("LimitedDataUseManager", "Applying LDU with country=$country state=$state") }
        com.facebook.FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), country, state)
    }
}
