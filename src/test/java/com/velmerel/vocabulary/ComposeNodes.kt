package com.velmerel.vocabulary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowLooper

// Reading and tapping Compose screens in the Robolectric tests, through their semantics.

/** [view] and every view under it. */
internal fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } }
        ?: emptyList())

internal fun composeRoots(root: View): List<ViewRootForTest> = allViews(root).filterIsInstance<ViewRootForTest>()

/** [node] and every node under it, unmerged. */
internal fun semanticsNodes(node: SemanticsNode): List<SemanticsNode> =
    listOf(node) + node.children.flatMap { semanticsNodes(it) }

/** The semantics nodes of the Compose content in the activity's window. */
internal fun nodes(activity: Activity): List<SemanticsNode> =
    composeRoots(activity.window.decorView).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }

internal fun texts(activity: Activity): List<String> =
    nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Clicks the first node that shows [text] (or the nearest clickable node above it), then runs [after]. */
internal fun tap(activity: Activity, text: String, after: () -> Unit = { settle() }) {
    var node: SemanticsNode? = nodes(activity).first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    after()
}

/** Runs the main looper [rounds] times, [pauseMs] apart, so that work posted from other threads arrives. */
internal fun settle(rounds: Int = 10, pauseMs: Long = 50) = repeat(rounds) {
    Thread.sleep(pauseMs)
    ShadowLooper.idleMainLooper()
}
