package app.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.velmerel.vocabulary.R
import theme.AppTheme

/** The welcome's heading: the theme's headline, centred. */
@Composable
fun SmallSpacerText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.headline,
        textAlign = TextAlign.Center,
    )
}

/** Body text in bold white, for a line over the welcome's artwork. */
@Composable
fun BodyMediumBoldWhiteText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        style = AppTheme.typography.body,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

/** The small print under the welcome's button: continuing accepts the terms and the privacy policy. */
@Composable
fun FooterCaption(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.onboarding_welcome_footer),
        modifier = modifier,
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption,
        textAlign = TextAlign.Center,
    )
}
