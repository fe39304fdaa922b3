/*
 * Holds composable lambdas as properties of one object, so each reference always yields the same
 * instance. Private text blocks resolve their strings through StringResolver and draw them with
 * FeedLabels.TitledText. Public wrappers then place those blocks in FeedLabels.AlignedContainer at
 * a fixed corner or edge. The spinner and icon entries take an AnimatedVisibilityScope receiver,
 * so they can only be invoked inside animated visibility content.
 */
package app.feed.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feed.FeedIcons
import app.feed.FeedLabels
import app.feed.FeedSpinner
import app.feed.LabelAlignment
import app.feed.SettingsScreens
import graphics.StringResolver

internal object FeedScreenSingletons {
    /**
     * Moves the spinner 100 dp down from wherever its container places it.
     */
    val animatedSpacer: @Composable (AnimatedVisibilityScope.() -> Unit) = { FeedSpinner.Spinner(modifier = Modifier.offset(y = 100.dp)) }
    val emptyPlaceholder: @Composable () -> Unit = {
        // No-op
    }
    /**
     * The icon is 44 dp tall, and y = -22 dp is half that height, so it is lifted by half its own
     * size and shifted 8 dp to the right.
     */
    val animatedIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        FeedIcons.FeedIcon(modifier = Modifier.height(44.dp).offset(x = 8.dp, y = -22.dp))
    }
    val emptyBox: @Composable () -> Unit = {
        // No-op
    }

    private val bottomTextLabel: @Composable () -> Unit = {
        val title = StringResolver.resolve(com.velmerel.vocabulary.R.string.labelTitle)
        FeedLabels.TitledText(StringResolver.resolve(com.velmerel.vocabulary.R.string.labelDescription), Modifier.fillMaxWidth(), title)
    }

    /**
     * Places the resolved title and description block at the bottom-left.
     */
    val bottomLeftLabel: @Composable () -> Unit = {
        FeedLabels.AlignedContainer(bottomTextLabel, alignment = LabelAlignment.BottomLeft)
    }

    /**
     * The flavor icon string is resolved first and then passed as the format argument of the intro
     * description.
     */
    private val introMessage: @Composable () -> Unit = {
        val title = StringResolver.resolve(com.velmerel.vocabulary.R.string.introTitle)
        val flavorIcon = StringResolver.resolve(app.core.getFlavorIconRes(true))
        FeedLabels.TitledText(StringResolver.resolveFormatted(com.velmerel.vocabulary.R.string.introDescription, flavorIcon), Modifier.fillMaxWidth(), title)
    }

    val topCenterTitle: @Composable () -> Unit = {
        FeedLabels.AlignedContainer(introMessage, alignment = LabelAlignment.TopCenter)
    }

    /**
     * Title and body are literal strings here, so they bypass StringResolver.
     */
    private val smartPracticeHint: @Composable () -> Unit = {
        FeedLabels.TitledText("Internalize new words by matching them to their definition", Modifier.fillMaxWidth(), "Smart practice")
    }

    val topCenterSmartHint: @Composable () -> Unit = {
        FeedLabels.AlignedContainer(smartPracticeHint, alignment = LabelAlignment.TopCenter)
    }

    private val smartPracticeCaption: @Composable () -> Unit = {
        FeedLabels.TitledText("Internalize new words by matching them to their definition", Modifier.fillMaxWidth(), "Smart practice")
    }

    private val topCenterCaption: @Composable () -> Unit = {
        FeedLabels.AlignedContainer(smartPracticeCaption, alignment = LabelAlignment.TopCenter)
    }

    private val descriptionBlock: @Composable () -> Unit = {
        val title = StringResolver.resolve(com.velmerel.vocabulary.R.string.labelTitle)
        FeedLabels.TitledText(StringResolver.resolve(com.velmerel.vocabulary.R.string.labelDescription), Modifier.fillMaxWidth(), title)
    }

    val topLeftDescription: @Composable () -> Unit = {
        FeedLabels.AlignedContainer(descriptionBlock, alignment = LabelAlignment.TopLeft)
    }

    /**
     * Draws settings content from remembered state, passing false for all three flags, null for
     * the optional values and an empty lambda for every callback.
     */
    private val scaffoldContent: @Composable () -> Unit = {
        val settings = SettingsScreens.rememberSettingsState()
        SettingsScreens.SettingsContent(settings, false, false, false, null, {}, {}, null, {}, {}, {})
    }
}
