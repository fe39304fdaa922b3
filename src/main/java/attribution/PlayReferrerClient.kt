package attribution

import android.content.Context
import android.net.Uri
import com.velmerel.attribution.MetaReferrerPayload
import com.velmerel.vocabulary.R

/**
 * Reads the install referrers that other installed apps hold for this install: each provider app
 * from [PROVIDERS] that is installed answers through its install-referrer content provider, keyed
 * by the app's Facebook app id (`facebookAppId`). Without an app id, or when no provider answers,
 * the list is empty. Runs blocking; callers read it on an IO dispatcher.
 */
class PlayReferrerClient(private val context: Context) {

    fun readEvents(): List<MetaReferrerPayload> {
        val appId = context.getString(R.string.facebookAppId).trim()
        if (appId.isEmpty()) return emptyList()
        return PROVIDERS.mapNotNull { (provider, authority) -> read(provider, authority, appId) }
    }

    private fun read(provider: String, authority: String, appId: String): MetaReferrerPayload? {
        val uri = Uri.parse("content://$authority/$appId")
        return try {
            context.contentResolver.query(
                uri, arrayOf(COLUMN_REFERRER, COLUMN_IS_CT, COLUMN_TIMESTAMP), null, null, null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                val referrerIndex = cursor.getColumnIndex(COLUMN_REFERRER)
                if (referrerIndex < 0 || cursor.isNull(referrerIndex)) return null
                val referrer = cursor.getString(referrerIndex)
                if (referrer.isNullOrBlank()) return null
                val isCtIndex = cursor.getColumnIndex(COLUMN_IS_CT)
                val timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP)
                MetaReferrerPayload(
                    provider = provider,
                    installReferrer = referrer,
                    isClickThrough = if (isCtIndex >= 0 && !cursor.isNull(isCtIndex)) cursor.getInt(isCtIndex) else null,
                    actualTimestamp = if (timestampIndex >= 0 && !cursor.isNull(timestampIndex)) cursor.getLong(timestampIndex) else null
                )
            }
        } catch (e: SecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            // The provider app is not installed, or it has no such provider.
            null
        }
    }

    companion object {
        private const val COLUMN_REFERRER = "install_referrer"
        private const val COLUMN_IS_CT = "is_ct"
        private const val COLUMN_TIMESTAMP = "actual_timestamp"

        /** Provider name → content authority of its install-referrer provider. */
        private val PROVIDERS = listOf(
            "facebook" to "com.facebook.katana.provider.InstallReferrerProvider",
            "instagram" to "com.instagram.contentprovider.InstallReferrerProvider",
            "facebook_lite" to "com.facebook.lite.provider.InstallReferrerProvider"
        )
    }
}
