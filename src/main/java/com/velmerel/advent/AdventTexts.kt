package com.velmerel.advent

/** Texts built around an advent door. */
object AdventTexts {

    /**
     * The reminder message for [day] from the [template] string: its first placeholder (%1$s, %s or
     * %d) takes the door's number; a template without one is the message as it is.
     */
    fun buildMessage(day: AdventDay, template: String): String = when {
        template.contains("%1\$s") || template.contains("%s") -> String.format(template, day.number.toString())
        template.contains("%1\$d") || template.contains("%d") -> String.format(template, day.number)
        else -> template
    }
}
