package onboarding

import android.content.Context

/**
 * Reads the onboarding configuration bundled with the app (an assets path such as
 * "onboarding/onboarding.json"). Throws when the file is missing or unreadable.
 */
class LocalOnboardingDatasource(
    private val assetsPath: String,
    private val context: Context,
) {
    fun getConfigJson(): String =
        context.assets.open(assetsPath).use { it.readBytes().decodeToString() }
}
