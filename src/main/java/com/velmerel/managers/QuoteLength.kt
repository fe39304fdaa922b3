package com.velmerel.managers

/**
 * A limit on a quote's length in characters: [Unlimited] keeps every quote; the others keep
 * quotes of at most [maxLength] characters.
 */
enum class QuoteLength(val maxLength: Int) {
    Small(80),
    Medium(160),
    Long(280),
    Unlimited(Int.MAX_VALUE)
}
