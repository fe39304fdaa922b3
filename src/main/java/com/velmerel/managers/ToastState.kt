package com.velmerel.managers

/**
 * A read-only item list, empty by default. New states come from copy().
 */
internal data class ToastState(
    val items: List<Any> = emptyList()
)
