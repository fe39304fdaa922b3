/*
 * Draws a fixed-size share card inside AppTheme(null, true), reading its palette from
 * SizeHelpers.currentPalette() within that theme. Each day image of the scene is stacked full-size
 * with crop scaling. A black vertical gradient is laid over the images, darkest through the middle
 * third. A centred column then lays out the verse, its reference, a caption and a dark share
 * button.
 */
package advent.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.advent.AdventScene
import advent.calendar.rememberAdventImage as rememberAdventBitmap
import com.velmerel.view.share.ShareButton
import com.velmerel.view.share.ShareButtonTheme
import theme.AppTheme
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R

/**
 * 360 by 640 dp is a 9:16 portrait frame.
 */
private val cardSize = DpSize(360.dp, 640.dp)

@Composable
internal fun AdventShareCard(
    scene: AdventScene?,
    verse: String,
    reference: String,
    caption: String,
    modifier: Modifier = Modifier
) {
    AppTheme(null, true) {
        val palette = SizeHelpers.currentPalette()
        Box(
            modifier = modifier
                .size(cardSize)
                .background(palette.base)
        ) {
            // A null scene, or one with no days, leaves only the base colour. Each day's image is
            // drawn over the one before it, so the last day with a loaded bitmap ends up on top.
            scene?.days.orEmpty().forEach { day ->
                val bitmap = rememberAdventBitmap(day.image)
                // A day whose bitmap is still null is skipped, leaving the images beneath it
                // visible.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }

            // gradient
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0f),
                        0.33f to Color.Black.copy(alpha = 0.55f),
                        0.66f to Color.Black.copy(alpha = 0.55f),
                        1f to Color.Black.copy(alpha = 0.15f)
                    )
                )
            )

            // text
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // This spacer and the one below have equal weight, so the verse and reference sit
                // centred in the space above the caption and button.
                Spacer(Modifier.weight(1f))

                // The blurred half-black shadow keeps the cream verse readable where it crosses
                // light parts of the image.
                Text(
                    text = verse,
                    style = ThemeTokens.typography.bodyLarge.copy(
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.5f),
                            blurRadius = 16f
                        )
                    ),
                    color = palette.cream,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = reference,
                    style = ThemeTokens.typography.bodyMedium,
                    color = palette.gold
                )

                Spacer(Modifier.weight(1f))

                // The widened letter spacing and 75% cream set the caption apart from the verse.
                Text(
                    text = caption,
                    style = ThemeTokens.typography.bodyMedium.copy(letterSpacing = 1.4.sp),
                    color = palette.cream.copy(alpha = 0.75f)
                )

                // The button is fixed to its dark styling to suit the dark card. Its label is the
                // watermark string in lower case.
                ShareButton(
                    modifier = Modifier.padding(bottom = 24.dp),
                    isDark = true,
                    theme = ShareButtonTheme.Dark,
                    text = stringResource(R.string.share_watermark).lowercase()
                )
            }
        }
    }
}
