package app.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.e_2
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Offset lambdas keep the value on forward enter and pop exit, and negate it on forward exit and
 * pop enter.
 */
fun NavGraphBuilder.addComposableRoute(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
): Unit = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { e_2.F(null, { it }, 1, null) },
    exitTransition = { e_2.I(null, { -it }, 1, null) },
    popEnterTransition = { e_2.D(null, { -it }, 1, null) },
    popExitTransition = { e_2.K(null, { it }, 1, null) },
    content = content,
)

/**
 * Same as addComposableRoute except that enter uses e_2.D instead of e_2.F, and pop exit uses
 * e_2.I instead of e_2.K.
 */
fun NavGraphBuilder.addComposableStack(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
): Unit = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { e_2.D(null, { it }, 1, null) },
    exitTransition = { e_2.I(null, { -it }, 1, null) },
    popEnterTransition = { e_2.D(null, { -it }, 1, null) },
    popExitTransition = { e_2.I(null, { it }, 1, null) },
    content = content,
)
