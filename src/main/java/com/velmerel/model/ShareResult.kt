package com.velmerel.model

/** A share style picked for a quote: the chosen background theme's id, or the chosen font's name. */
data class ShareResult(val value: String) {
    companion object {
        /** The share that a rewarded ad unlocks, in the quote's own style. */
        val Rewarded = ShareResult("Rewarded")
    }
}
