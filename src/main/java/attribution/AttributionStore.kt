package attribution

import com.velmerel.attribution.InstallAttributionRequest
import com.velmerel.attribution.InstallAttributionResponse
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.ServiceLocator
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import utils.sharedPreferences

/** Where InstallAttributionManager sends an install's attribution request. */
interface AttributionStore {
    /** Sends [request] and returns the backend's answer; throws when the backend can't be reached. */
    suspend fun send(request: InstallAttributionRequest): InstallAttributionResponse
}

/**
 * Builds the store over the attribution backend ([InstallAttributionApi]). The backend's address is
 * the Remote Config value [BASE_URL_KEY], else the app setting of that name; without it every send
 * fails, and the manager keeps the request for a later launch.
 */
object AttributionStoreFactory {
    const val BASE_URL_KEY = "attribution_base_url"

    /** The {app} path segment of the install endpoint. */
    const val APP = "vocabulary"

    fun create(): AttributionStore = BackendAttributionStore()

    private class BackendAttributionStore : AttributionStore {
        @Volatile
        private var api: Pair<String, InstallAttributionApi>? = null

        override suspend fun send(request: InstallAttributionRequest): InstallAttributionResponse =
            api().postInstallAttribution(APP, request)

        /** The API for the configured address, built again when the address changes. */
        private fun api(): InstallAttributionApi {
            val base = (RemoteConfigManager.findValue(BASE_URL_KEY)?.trim()?.takeIf { it.isNotEmpty() }
                ?: ServiceLocator.getContext().sharedPreferences().getString(BASE_URL_KEY, null)?.trim()).orEmpty()
            if (base.isEmpty()) throw IOException("Remote config has no $BASE_URL_KEY value")
            api?.takeIf { it.first == base }?.let { return it.second }
            val created = Retrofit.Builder()
                .baseUrl(if (base.endsWith("/")) base else "$base/")
                .client(ServiceLocator.buildPrimaryHttpClient())
                .addConverterFactory(GsonConverterFactory)
                .build()
                .create(InstallAttributionApi::class.java)
            api = base to created
            return created
        }
    }

    /** Request and response bodies as JSON through the shared [GsonProvider.gson]. */
    private object GsonConverterFactory : Converter.Factory() {
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
            body.use { GsonProvider.gson.fromJson<Any?>(it.charStream(), type) }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody> = Converter<Any?, RequestBody> { value ->
            GsonProvider.gson.toJson(value, type).toRequestBody(JSON)
        }
    }
}
