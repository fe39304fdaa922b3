/*
 * Maps each share-flow route string to the composable that handles it, inside one NavHost whose
 * first screen the caller picks through start. The quote, theme, source name and origin given here
 * are captured by the destination lambdas and passed to the routes that use them. The share,
 * watermark and save-resource routes also receive the nav controller, so they can move to other
 * destinations within this graph.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

/** Registers the share-flow destinations. */
@Composable
fun ShareNavGraph(
    navController: NavHostController,
    quote: UserQuote,
    srcName: String?,
    theme: Theme,
    origin: String?,
    start: String,
    activity: ShareFlowActivity,
) {
    // start must equal one of the route strings registered below, or NavHost cannot resolve its
    // first screen.
    NavHost(navController = navController, startDestination = start) {

        composable("share") { ShareFlowRoute(theme, activity, origin, navController) }

        // A null source name or origin becomes an empty string for the collections screen; other
        // routes get them unchanged.
        composable("share/add-to-collection") { ShareFlowCollectionsComposable(activity, quote, srcName.orEmpty(), origin.orEmpty()).showCollectionsContent(this, it) }

        // The {type} segment is set up by ShareFlowTypeArgument, and the content receives this
        // scope plus the back stack entry.
        composable("share/save-resource/{type}", arguments = listOf(navArgument("type", ShareFlowTypeArgument))) { ShareFlowSaveComposable(navController).showSaveContent(this, it) }

        composable("share/play-quote") { PlayQuoteRoute(quote, origin, activity) }

        composable("share/copy-text") { CopyTextRoute(quote, origin, activity) }

        composable("share/about") { AboutRoute(quote, activity, origin) }

        composable("share/watermark") { WatermarkRoute(navController, activity, origin) }

        // The {action} segment has no declared argument spec here; ReportDislikeRoute reads it
        // from the entry's arguments itself.
        composable("share/report-dislike/{action}") { ReportDislikeRoute(it, quote, theme, srcName, origin, activity) }

        composable("share/wallpaper") { WallpaperRoute(activity, srcName, quote, origin, theme) }

        composable("share/resource/{type}", arguments = listOf(navArgument("type", ShareFlowResourceTypeArgument))) { ShareFlowComposable(activity, theme, quote).showShareContent(this, it) }

        // WatermarkRoute navigates here when the remove-watermark screen returns a premium result.
        composable("share/premium/congratulations") { ShareFlowErrorComposable(activity).showErrorContent(this, it) }
    }
}
