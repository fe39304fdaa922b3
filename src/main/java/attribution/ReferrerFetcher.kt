/*
 * Turns the install-referrer client's callback API into one suspending call. fetch builds a new
 * client, starts its connection and stays suspended until the listener maps the set-up response
 * code to a ReferrerResult. finish then ends the connection and resumes the caller. Cancelling the
 * caller also ends the connection. Each call opens and closes its own client, so nothing is shared
 * between calls.
 */
package attribution

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.velmerel.attribution.PlayReferrerPayload
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the Play install referrer once through the store's referrer service: found, not supported
 * on this device, or not ready yet (the service is unavailable or disconnected; a later try may
 * succeed).
 */
class ReferrerFetcher(private val context: Context) {

    /**
     * Only ReferrerFound carries data; the other two results tell the caller whether trying again
     * can help.
     */
    sealed class ReferrerResult {
        data class ReferrerFound(val payload: PlayReferrerPayload) : ReferrerResult()
        object ReferrerUnsupported : ReferrerResult()
        object ReferrerNotReady : ReferrerResult()
    }

    suspend fun fetch(): ReferrerResult = suspendCancellableCoroutine { continuation ->
        val client = InstallReferrerClient.newBuilder(context).build()
        // Every path goes through here. endConnection sits in runCatching so a failure to close
        // can't skip the resume. The isActive check turns a second call (say, a disconnect after
        // the set-up already answered) or a call after cancellation into a no-op, because resuming
        // twice would throw.
        fun finish(result: ReferrerResult) {
            runCatching { client.endConnection() }
            if (continuation.isActive) continuation.resume(result)
        }
        // Frees the service binding when the caller is cancelled before any answer arrives.
        continuation.invokeOnCancellation { runCatching { client.endConnection() } }
        try {
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    val result = when (responseCode) {
                        InstallReferrerResponse.OK -> try {
                            // Read synchronously once the set-up reports OK; a null referrer
                            // string is stored as "".
                            val details = client.installReferrer
                            ReferrerResult.ReferrerFound(
                                PlayReferrerPayload(
                                    installReferrer = details.installReferrer.orEmpty(),
                                    referrerClickTimestampSeconds = details.referrerClickTimestampSeconds,
                                    installBeginTimestampSeconds = details.installBeginTimestampSeconds
                                )
                            )
                        } catch (e: Exception) {
                            // The service went away between the set-up and the read.
                            ReferrerResult.ReferrerNotReady
                        }
                        // This is the only code treated as permanent; every other response code
                        // ends as ReferrerNotReady.
                        InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> ReferrerResult.ReferrerUnsupported
                        else -> ReferrerResult.ReferrerNotReady
                    }
                    finish(result)
                }

                // This can arrive after a result has been delivered; finish then only closes the
                // connection again.
                override fun onInstallReferrerServiceDisconnected() {
                    finish(ReferrerResult.ReferrerNotReady)
                }
            })
        } catch (e: SecurityException) {
            // Binding the store's service is refused on this device.
            finish(ReferrerResult.ReferrerUnsupported)
        }
    }
}
