// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: the ad request and the errors a load reports. Every load in this stand-in fails with
// "no fill", delivered on the main thread like the SDK's callbacks, so the app's no-ad paths run.
package com.google.android.gms.ads

import android.os.Bundle
import android.os.Handler
import android.os.Looper

class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {

    class Builder {
        private val networkExtras = LinkedHashMap<Class<*>, Bundle>()

        /** Extras for one mediation adapter, e.g. the AdMob adapter's non-personalized flag. */
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) = apply {
            this.networkExtras[adapterClass] = networkExtras
        }

        fun build() = AdRequest(LinkedHashMap(networkExtras))
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/** What every load of the stand-in reports: the SDK's "no fill" error (code 3). */
internal object NoFill {
    private const val ERROR_CODE_NO_FILL = 3
    private const val ERROR_DOMAIN = "com.google.android.gms.ads"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun error() = LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN)

    /** Hands the failure to [deliver] on the main thread, after the caller's load call returns. */
    fun report(deliver: (LoadAdError) -> Unit) {
        mainHandler.post { deliver(error()) }
    }
}
