package com.velmerel.advent

/** Where one advent calendar day stands for the user. */
enum class DayStatus {
    /** A day still to come; its door can't be opened yet. */
    Locked,

    /** Today's door, ready to open. */
    Today,

    /** A door the user has opened. */
    Opened,

    /** A past day whose door was never opened. */
    Missed,
}

/** The name the calendar board gives a door's status. */
typealias AdventDayStatus = DayStatus
