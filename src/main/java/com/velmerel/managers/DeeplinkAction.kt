package com.velmerel.managers

/**
 * What a link asks of the screen that received it, when DeeplinkManager leaves the showing to
 * that screen: go to a named place, show the sale offer, share, or show an ad placement.
 */
sealed class DeeplinkAction {
    /** Go to [destination]: a screen name ("profile", "practice", ...) or the whole link. */
    data class Navigate(val destination: String) : DeeplinkAction()

    /** Show the sale offer. */
    data object Sale : DeeplinkAction()

    /** Open sharing, from the [source] named. */
    data class Share(val source: String) : DeeplinkAction()

    /** Show the ad of [placement]. */
    data class Ad(val placement: String) : DeeplinkAction()
}
