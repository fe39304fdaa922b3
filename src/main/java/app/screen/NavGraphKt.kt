/*
 * Registers composable destinations on a NavGraphBuilder with fixed slide animations in two
 * styles, each for string routes and for type-safe routes. The route style enters by rising from
 * the bottom and, when popped, drops back down. The stack style moves sideways in both directions.
 * Both styles share the exit, which moves left off-screen when covered, and the pop enter, which
 * returns from the left. The type-safe overloads are inline and reified because composable<T>
 * needs the route type at the call site, and content is noinline because it is stored rather than
 * called.
 */
package app.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import kotlin.reflect.KType

/**
 * Each offset lambda receives the full width or height of the content, so { it } and { -it } place
 * it exactly one screen away. With a height of 2400, enter begins 2400 px below and pop exit ends
 * 2400 px below.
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
    enterTransition = { slideInVertically(initialOffsetY = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutVertically(targetOffsetY = { it }) },
    content = content,
)

/**
 * Same as addComposableRoute except that enter uses slideInHorizontally instead of slideInVertically, and pop
 * exit uses slideOutHorizontally instead of slideOutVertically.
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
    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    content = content,
)

/**
 * addComposableRoute for the type-safe route [T]; [typeMap] gives the NavType of each argument
 * type that navigation can't write by itself.
 */
inline fun <reified T : Any> NavGraphBuilder.addComposableRoute(
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
): Unit = composable<T>(
    typeMap = typeMap,
    deepLinks = deepLinks,
    enterTransition = { slideInVertically(initialOffsetY = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutVertically(targetOffsetY = { it }) },
    content = content,
)

/**
 * addComposableStack for the type-safe route [T]; [typeMap] gives the NavType of each argument
 * type that navigation can't write by itself.
 */
inline fun <reified T : Any> NavGraphBuilder.addComposableStack(
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
): Unit = composable<T>(
    typeMap = typeMap,
    deepLinks = deepLinks,
    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
    content = content,
)
