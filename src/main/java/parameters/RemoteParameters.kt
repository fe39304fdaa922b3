package parameters

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.screen.Logger
import com.velmerel.Quotes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/** The app's remote parameters (Firebase Remote Config). */
object RemoteParameters {

    /**
     * Fetches the parameters and activates them, so later reads answer from them. False when the
     * fetch fails, or where Firebase is not set up (no FirebaseApp), where nothing can be fetched.
     */
    suspend fun download(): Boolean {
        if (FirebaseApp.getApps(Quotes.getContext()).isEmpty()) return false
        val config = FirebaseRemoteConfig.getInstance()
        return try {
            config.fetch(0).await()
            config.activate().await()
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("RemoteParameters", "Remote parameters download failed", e)
            false
        }
    }
}
