package com.velmerel.managers

/**
 * The premium tier as SettingsManager stores it (getPremiumTier): the billing code writes the
 * plan's name ("trial", "yearly"), "lifetime" for a lifetime purchase and "none" without one.
 * [No] is the debug overrides' "no tier forced".
 */
@Suppress("EnumEntryName")
enum class PremiumTier {
    No,
    none,
    trial,
    yearly,
    lifetime,
}
