package com.velmerel.managers

/**
 * How the app was opened from a notification: a tapped push with a quote ([TrayQuote]) or with a
 * link ([TrayDeeplink]), the link screen opened again with its state kept
 * ([DeeplinkActivityRelaunch]), or anything else ([Other]).
 */
enum class NotificationLaunchType {
    TrayQuote,
    TrayDeeplink,
    DeeplinkActivityRelaunch,
    Other
}
