package util

import java.text.DateFormat
import java.util.Date

/** [date] as the user's locale writes a day, e.g. "Jan 5, 2027". */
fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
