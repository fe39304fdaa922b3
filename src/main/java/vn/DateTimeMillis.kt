package vn

import app.screen.TimeUtils
import java.time.LocalDateTime

/** This date-time in the device's zone as epoch milliseconds. */
fun LocalDateTime.toEpochMillis(): Long = TimeUtils.toEpochMillis(this)
