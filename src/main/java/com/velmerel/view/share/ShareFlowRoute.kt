package com.velmerel.view.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.model.misc.ActionType
import app.model.misc.BackgroundType
import com.velmerel.managers.Analytics
import com.velmerel.managers.ShareOptionsManager
import com.velmerel.model.Theme
import com.velmerel.vocabulary.R
import home.ThemesTopBar
import theme.AppTheme

/**
 * The share flow's first screen: the quote's share actions, each opening its destination of the
 * graph (share or save, the watermark, copy, collections, play, about the author, wallpaper,
 * dislike and report); the close button finishes the activity.
 */
@Composable
fun ShareFlowRoute(theme: Theme, activity: ShareFlowActivity, origin: String?, navController: NavHostController) {
    val context = LocalContext.current
    // Save and the watermark come labelled as the share screens label them (the watermark by its
    // state); the share itself goes the way of a save, through the rewarded step.
    val quickActions = remember(theme) {
        ShareOptionsManager.getQuickActions(context, theme.backgroundType ?: BackgroundType.color)
    }
    val actions = buildList {
        add(stringResource(R.string.share) to "share/save-resource/${ActionType.More.name}")
        quickActions.forEach { option ->
            val route = if (option.type == ActionType.Watermark) "share/watermark" else "share/save-resource/${option.type.name}"
            add(option.label to route)
        }
        add(stringResource(R.string.copy_text) to "share/copy-text")
        add(stringResource(R.string.add_to_collection_title) to "share/add-to-collection")
        add(stringResource(R.string.share_flow_play) to "share/play-quote")
        add(stringResource(R.string.about_author) to "share/about")
        add(stringResource(R.string.share_flow_wallpaper) to "share/wallpaper")
        add(stringResource(R.string.dislike) to "share/report-dislike/${ActionType.Dislike.name}")
        add(stringResource(R.string.report) to "share/report-dislike/${ActionType.Report.name}")
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(title = stringResource(R.string.share), onNavigate = {
            Analytics.trackCloseButton("Share Flow", mapOf("Origin" to origin))
            activity.finish()
        }, isClose = true)
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            actions.forEach { (label, route) ->
                OutlinedButton(onClick = { navController.navigate(route) }, modifier = Modifier.fillMaxWidth()) {
                    Text(text = label)
                }
            }
        }
    }
}
