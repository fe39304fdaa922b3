/*
 * Gathers small helpers for a quote feed item: click handlers that turn a tap into one event on an
 * ActionScope, callbacks that record layout bounds in a QuoteBoundsRegistry, a pulse animation
 * spec, and icon composables for the favorite, more-info and share actions. EdgeToEdgeController
 * is the only public piece. It finds the hosting BaseActivity through the context chain and makes
 * both system bars transparent, with a light or dark style picked from a color. The helpers keep
 * no state; shared state lives in the scope and registry passed in.
 */
package app.feed

import android.content.Context
import android.content.ContextWrapper

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.velmerel.vocabulary.R

import dispatch.ActionScope

import events.FavoriteQuoteEvent
import events.OpenQuoteEvent
import events.ReportQuoteEvent
import events.SelectQuoteEvent
import events.ShareQuoteEvent
import events.VocabularyQuoteEvent

import model.FeedItem

import app.screen.BaseActivity

import theme.ActionStyle
import theme.favoriteColorToken

import util.isLightColor
import utils.logDebug

/**
 * Emits SelectQuoteEvent with its second argument set to true, which is the only difference from
 * addSaveClick.
 */
private fun addActionClick(scope: ActionScope, item: FeedItem) {
    scope.emit(SelectQuoteEvent(item, true))
}

private fun addSaveClick(scope: ActionScope, item: FeedItem) {
    scope.emit(SelectQuoteEvent(item))
}

private fun addItemClick(scope: ActionScope, item: FeedItem) {
    scope.emit(ShareQuoteEvent(item))
}

private fun addDetailsClick(scope: ActionScope, item: FeedItem) {
    scope.emit(FavoriteQuoteEvent(item))
}

private fun addReportClick(scope: ActionScope, item: FeedItem) {
    scope.emit(ReportQuoteEvent(item))
}

private fun openQuote(onEvent: (Any) -> Unit, item: FeedItem) {
    if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
        onEvent(VocabularyQuoteEvent(item))
    } else {
        onEvent(OpenQuoteEvent(item))
    }
}

/**
 * Bounds are stored under item.quote.id, so the registry entry follows the quote rather than the
 * FeedItem instance.
 */
private fun onItemPositioned(registry: QuoteBoundsRegistry, item: FeedItem, coordinates: LayoutCoordinates) {
    registry.updateItemBounds(item.quote.id, coordinates)
}

private fun onActionPositioned(registry: QuoteBoundsRegistry, item: FeedItem, coordinates: LayoutCoordinates) {
    registry.updateActionBounds(item.quote.id, coordinates)
}

/**
 * Holds at 0.2 for five seconds, rises linearly to 1.0 at 5500 ms, then falls back to 0.2 at 6000
 * ms. For example, at 5250 ms the value is 0.6.
 */
private fun favoritePulseKeyframes(): KeyframesSpec<Float> = keyframes {
    durationMillis = 6000
    0.2f at 0
    0.2f at 5000
    1.0f at 5500
    0.2f at 6000
}

@Composable
private fun FavoriteActionIcon(style: ActionStyle, context: Context, painter: Painter) {
    // The tint comes from a theme token picked by the style and resolved against the given
    // context.
    val tint = resolveColor(favoriteColorToken(style), context)
    Icon(
        painter = painter,
        contentDescription = "favorite",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

@Composable
private fun MoreInfoActionButton(onClick: () -> Unit, tint: Color) {
    // The 48 dp button gives a larger touch target around the 36 dp icon, and the test tag lets UI
    // tests find it.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag("main.action.more-info")
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = "Icon",
            modifier = Modifier.size(36.dp),
            tint = tint
        )
    }
}

@Composable
private fun MoreInfoIcon(tint: Color) {
    // Same drawable and size as MoreInfoActionButton, but with no click handling of its own.
    Icon(
        painter = painterResource(R.drawable.ic_more),
        contentDescription = "Icon",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

@Composable
private fun ShareActionButton(onClick: () -> Unit, tint: Color) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag("main.action.share")
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = "Icon",
            modifier = Modifier.size(36.dp),
            tint = tint
        )
    }
}

/**
 * Must run in a composition whose context chain reaches a BaseActivity. Otherwise it throws once
 * the chain ends in a context that is not a wrapper.
 */
@Composable
fun EdgeToEdgeController(color: Color) {
    var context = LocalContext.current
    // Walk the wrapper chain up to the hosting activity.
    while (true) {
        if (context !is ContextWrapper) {
            throw IllegalStateException("No activity found")
        }
        if (context is BaseActivity) {
            val isLight = isLightColor(color.toArgb())
            // Keyed on isLight, so the style is rebuilt only when the color moves between light
            // and dark, not on every color change.
            val barStyle by remember(isLight) { derivedStateOf { systemBarStyle(isLight) } }
            // The same style goes to the status bar and the navigation bar. This call runs on each
            // recomposition.
            context.enableEdgeToEdge(barStyle, barStyle)
            break
        }
        context = context.baseContext
    }
}

/**
 * Both variants use a transparent color so content draws behind the bars, and each logs which one
 * was chosen.
 */
private fun systemBarStyle(isLight: Boolean): SystemBarStyle {
    if (!isLight) {
        logDebug("EdgeToEdgeController", "dark")
        return SystemBarStyle.dark(Color.Transparent.toArgb())
    }
    logDebug("EdgeToEdgeController", "light")
    return SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
}
