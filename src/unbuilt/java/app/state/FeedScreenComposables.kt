package app.state

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ResourceIds
import streak.StreakStatus
import ui.components.AlignedBox
import ui.components.ContentAlignment
import androidx.compose.material3.Divider
import androidx.compose.foundation.layout.Spacer
import ui.components.TitledText

/**
 * Composable lambdas used by FeedScreen, created once and shared instead of
 * being rebuilt on every recomposition.
 */
object FeedScreenComposables {

    /** Empty content slot. */
    val emptyContent: @Composable () -> Unit = {}

    /**
     * A distinct instance from emptyContent; both render nothing.
     */
    val emptyContentAlt: @Composable () -> Unit = {}

    /**
     * Strings are read inside the lambda, so they resolve at composition time. The subtitle is
     * passed first and the title last, the order every TitledText call here keeps.
     */
    val labeledText: @Composable () -> Unit = {
        val title = stringResource(ResourceIds.cardTitle)
        TitledText(stringResource(ResourceIds.cardSubtitle), Modifier.fillMaxWidth(), title)
    }

    /** [labeledText] aligned to the bottom left. */
    val bottomLeftIcon: @Composable () -> Unit = {
        AlignedBox(labeledText, alignment = ContentAlignment.BottomLeft)
    }

    /** Shown inside an AnimatedVisibility, shifted down by 100 dp. */
    val animatedSpacer: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(Modifier.offset(y = 100.dp))
    }

    /** Shown inside an AnimatedVisibility, 44 dp high and offset by (8, -22) dp. */
    val animatedDivider: @Composable AnimatedVisibilityScope.() -> Unit = {
        Divider(Modifier.height(44.dp).offset(x = 8.dp, y = (-22).dp))
    }

    /** Title plus a subtitle formatted with the streak status label. */
    val formattedTextLine: @Composable () -> Unit = {
        val title = stringResource(ResourceIds.streakCardTitle)
        TitledText(
            stringResource(ResourceIds.streakCardSubtitle, stringResource(StreakStatus.labelResId(true))),
            Modifier.fillMaxWidth(),
            title
        )
    }

    /**
     * [formattedTextLine] aligned to the top center.
     */
    val topCenterIconA: @Composable () -> Unit = {
        AlignedBox(formattedTextLine, alignment = ContentAlignment.TopCenter)
    }

    /**
     * Text is given as literals rather than resource ids, so unlike labeledText it does not change
     * with the locale.
     */
    val smartPracticeText: @Composable () -> Unit = {
        TitledText("Internalize new words by matching them to their definition", Modifier.fillMaxWidth(), "Smart practice")
    }

    /**
     * [smartPracticeText] aligned to the top center.
     */
    val topCenterIconB: @Composable () -> Unit = {
        AlignedBox(smartPracticeText, alignment = ContentAlignment.TopCenter)
    }

    /** Same text as [smartPracticeText], kept as a separate instance. */
    val practiceHint: @Composable () -> Unit = {
        TitledText("Internalize new words by matching them to their definition", Modifier.fillMaxWidth(), "Smart practice")
    }

    /**
     * Wraps practiceHint rather than smartPracticeText, so it renders the same text from a
     * distinct lambda instance.
     */
    val topCenterIconC: @Composable () -> Unit = {
        AlignedBox(practiceHint, alignment = ContentAlignment.TopCenter)
    }

    /** Same text as [labeledText], kept as a separate instance. */
    val localizedText: @Composable () -> Unit = {
        val title = stringResource(ResourceIds.cardTitle)
        TitledText(stringResource(ResourceIds.cardSubtitle), Modifier.fillMaxWidth(), title)
    }

    /**
     * [localizedText] aligned to the top left.
     */
    val topLeftIcon: @Composable () -> Unit = {
        AlignedBox(localizedText, alignment = ContentAlignment.TopLeft)
    }

    /** Bottom bar with its own remembered state and no-op callbacks. */
    val actionButtons: @Composable () -> Unit = {
        val s = rememberHomeBottomBarState()
        HomeBottomBar(
            continueLearning = s,
            onStartClick = {},
            onReviewClick = {},
            onPracticeClick = {},
            onShareClick = {},
            onDismiss = {},
        )
    }

}
