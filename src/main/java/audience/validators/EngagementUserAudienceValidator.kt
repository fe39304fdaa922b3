/*
 * Counts the days since the stored open date, parsed as dd-MM-yyyy, and checks them against the
 * test's engagement bounds. A missing date or a null parse result lets the test through.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest
import model.UsageType
import time.DateProvider
import app.screen.TimeUtils

internal class EngagementUserAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager,
    private val dateProvider: DateProvider = DateProvider.create(),
) : AudienceValidator {

    override val key = "EngagementUserAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        return settingsManager.getDateOpen()
            ?.let { appAccessDay -> TimeUtils.parseDate(appAccessDay, "dd-MM-yyyy") }
            ?.let { timestamp ->
                val daysPassed = TimeUtils.daysBetween(timestamp, dateProvider.now())
                // A null or unlisted usage type matches.
                when (abTest.engagementUsageType) {
                    // less requires at least minDays and more requires at most maxDays. For
                    // example, with 10 days passed and minDays 7, less passes. Each !! throws if
                    // the bound its type needs is null.
                    UsageType.less -> daysPassed >= abTest.minDays!!
                    UsageType.more -> daysPassed <= abTest.maxDays!!
                    // The range is inclusive: minDays 3 and maxDays 10 accept 3 through 10.
                    UsageType.between -> daysPassed in abTest.minDays!!..abTest.maxDays!!
                    else -> true
                }
            } ?: true
    }
}
