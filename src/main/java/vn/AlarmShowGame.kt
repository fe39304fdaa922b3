package vn

/** Boolean extra of a reminder alarm: whether the alarm posts a game notification with the reminder. */
const val EXTRA_ALARM_SHOW_GAME = "extra_alarm_show_game"
