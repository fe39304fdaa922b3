package com.velmerel.managers

/**
 * The app's analytics under the name most screens import: every event, screen and property goes
 * through Analytics, which hands it to its registered handlers (the SDKs and the log).
 */
typealias AnalyticsManager = Analytics
