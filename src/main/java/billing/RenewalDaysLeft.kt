package billing

import java.util.Date

/**
 * How many days were left before the subscription renews, as counted on [date]. SettingsManager
 * stores it as "<date millis>#<days left>".
 */
data class RenewalDaysLeft(val date: Date, val daysLeft: Int)
