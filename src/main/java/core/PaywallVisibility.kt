package core

/** A paywall's offer content shows once its offer is set up ([isReady]) and the store has answered ([isLoaded]). */
fun shouldShow(isReady: Boolean, isLoaded: Boolean): Boolean = isReady && isLoaded
