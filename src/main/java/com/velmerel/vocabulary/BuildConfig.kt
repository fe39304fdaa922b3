package com.velmerel.vocabulary

/**
 * Build constants of the app. The Maven build generates no BuildConfig, so the values the code
 * reads are kept here: this build is the "vocabulary" flavor.
 */
object BuildConfig {
    const val FLAVOR: String = "vocabulary"
}
