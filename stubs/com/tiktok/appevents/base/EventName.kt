// Stand-in for TikTok's Business SDK (tiktok-business-android-sdk), which no registry here serves:
// the standard event names the app tracks.
package com.tiktok.appevents.base

enum class EventName { REGISTRATION, START_TRIAL }
