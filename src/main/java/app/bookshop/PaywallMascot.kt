package app.bookshop

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.theme.LocalMascotOverride
import com.velmerel.vocabulary.R

/** The paywall's header picture for mascot themes: the override provided above it, else the paywall header. */
@Composable
fun PaywallMascot(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(LocalMascotOverride.current ?: R.drawable.onboarding_premium_header),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}
