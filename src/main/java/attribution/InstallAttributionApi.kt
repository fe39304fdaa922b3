/*
 * Retrofit endpoint that POSTs an install attribution request for the app named in the path and
 * suspends until the parsed response is returned.
 */
package attribution

import com.velmerel.attribution.InstallAttributionRequest
import com.velmerel.attribution.InstallAttributionResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface InstallAttributionApi {
    @POST("/v1/android/{app}/attribution/install")
    suspend fun postInstallAttribution(
        @Path("app") app: String,
        @Body body: InstallAttributionRequest
    ): InstallAttributionResponse
}
