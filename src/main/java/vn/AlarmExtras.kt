package vn

/**
 * Extra of a reminder alarm's broadcast: the time, in epoch milliseconds, the alarm was set for.
 * The receiver reads the same key back to tell when the reminder was sent.
 */
const val EXTRA_ALARM_DATE = "extra_alarm_date"
