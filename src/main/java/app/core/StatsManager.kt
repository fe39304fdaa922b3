package app.core

/**
 * Whether the stats screen is open to the user. Stats are a premium screen (the home tabs never
 * show them and the launcher's stats shortcut is published for premium users only), so this is
 * the purchase check.
 */
object StatsManager {
    fun isEnabled(): Boolean = PurchaseChecker.isPremium()
}
