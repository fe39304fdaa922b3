/*
 * Counts the days since the stored app access date, parsed as yyyyMMdd, and checks them against
 * the test's recurring bounds. This works the same way as the engagement check but uses the
 * recurring fields.
 */
package audience.validators

import com.velmerel.managers.SettingsManager
import com.velmerel.model.AbTest
import model.UsageType
import time.DateProvider
import app.screen.TimeUtils

class RecurringUserAudienceValidator(
    private val settingsManager: SettingsManager = SettingsManager,
    private val dateProvider: DateProvider = DateProvider.create()
) : AudienceValidator {

    override val key: String = "RecurringUserAudienceValidator"

    override fun matches(abTest: AbTest): Boolean {
        // A missing date or a null parse result ends early with a match.
        val appAccessDateTime = settingsManager.getDateAccessApp()?.let { TimeUtils.parseDate(it, "yyyyMMdd") } ?: return true
        val daysPassed = TimeUtils.daysBetween(appAccessDateTime, dateProvider.now())
        // A null or unlisted recurring usage type matches.
        return when (abTest.recurringUsageType) {
            // less means at least recurringMinDays have passed, more means at most
            // recurringMaxDays, and between is inclusive at both ends. Each !! throws if the bound
            // its type needs is null.
            UsageType.less -> daysPassed >= abTest.recurringMinDays!!
            UsageType.more -> daysPassed <= abTest.recurringMaxDays!!
            UsageType.between -> daysPassed in abTest.recurringMinDays!!..abTest.recurringMaxDays!!
            else -> true
        }
    }
}
