/*
 * Events a screen can emit to request navigation, sharing, a sale sheet or an app ad.
 */
package com.velmerel.managers

sealed class NavigationEvent {
    data class ResultNavigation(val route: String) : NavigationEvent()
    data class Share(val shareType: String) : NavigationEvent()
    data object ShowSaleBottomSheet : NavigationEvent()
    data class ShowAppAd(val app: String) : NavigationEvent()
}
