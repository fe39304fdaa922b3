package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavController
import com.velmerel.managers.Analytics

/** Reports each destination [navController] shows as a screen view, while it is in composition. */
@Composable
fun NavControllerEffect(navController: NavController) {
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            destination.route?.let { Analytics.trackScreen("Onboarding - Screen Viewed: $it") }
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
}
