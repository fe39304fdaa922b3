package ui

import ads.RewardOffer
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme
import ui.components.PrimaryButton
import ui.components.SecondaryButton

/** The maker's other apps that the gateway promotes: [key] is the app's package name. */
enum class UserQuote(
    val key: String,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int,
) {
    Motivation("com.velmerel.motivation", R.string.download_motivation_subtitle, R.string.download_motivation_description, R.drawable.download_motivation),
    IAm("com.velmerel.iam", R.string.download_iam_subtitle, R.string.download_iam_description, R.drawable.download_iam),
    Facts("com.velmerel.facts", R.string.download_facts_subtitle, R.string.download_facts_description, R.drawable.download_facts),
}

/** A full screen of the gateway in the app's theme: a close action on top, then [content] centred. */
@Composable
private fun GatewayPage(onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    AppTheme {
        Column(
            Modifier.fillMaxSize().background(AppTheme.colors.background).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
                Text(stringResource(R.string.ads_gateway_close), color = AppTheme.colors.primaryText)
            }
            Spacer(Modifier.weight(1f))
            content()
            Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
private fun PageText(title: String, body: String) {
    Text(title, color = AppTheme.colors.primaryText, textAlign = TextAlign.Center, style = AppTheme.typography.title)
    Spacer(Modifier.height(12.dp))
    Text(body, color = AppTheme.colors.secondaryText, textAlign = TextAlign.Center, style = AppTheme.typography.body)
    Spacer(Modifier.height(32.dp))
}

/** Offers the rewarded ad for [offer] ([onWatchAd]) or premium ([onPremium]); [onClose] gives up. */
@Composable
fun WatchAdScreen(offer: RewardOffer, onClose: () -> Unit, onWatchAd: () -> Unit, onPremium: () -> Unit) {
    GatewayPage(onClose) {
        PageText(stringResource(offer.title), stringResource(offer.message))
        PrimaryButton(stringResource(R.string.reward_dialog_watch), Modifier.fillMaxWidth(), onClick = onWatchAd)
        Spacer(Modifier.height(12.dp))
        SecondaryButton(stringResource(R.string.reward_dialog_premium), Modifier.fillMaxWidth(), onClick = onPremium)
    }
}

/** Lists the maker's other apps; a tap gives [onAppClick] the app, "No thanks" [onDismiss]. */
@Composable
fun MoreAppsScreen(onDismiss: () -> Unit, onAppClick: (UserQuote) -> Unit, onClose: () -> Unit) {
    GatewayPage(onClose) {
        Text(stringResource(R.string.more_apps_title), color = AppTheme.colors.primaryText, style = AppTheme.typography.title)
        Spacer(Modifier.height(24.dp))
        UserQuote.entries.forEach { app ->
            Row(
                Modifier.fillMaxWidth().clickable { onAppClick(app) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painterResource(app.icon), contentDescription = null, modifier = Modifier.size(48.dp))
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(stringResource(app.title), color = AppTheme.colors.primaryText, style = AppTheme.typography.subtitle)
                    Text(stringResource(app.description), color = AppTheme.colors.secondaryText, style = AppTheme.typography.caption)
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        SecondaryButton(stringResource(R.string.app_promotion_dialog_skip), Modifier.fillMaxWidth(), onClick = onDismiss)
    }
}

/**
 * Promotes the app [appKey] (its package name; an unknown key shows the Motivation app, as the
 * download sheet does): "Download" runs [onDownload], "No thanks" [onDismiss].
 */
@Composable
fun AppPromoScreen(appKey: String, onDismiss: () -> Unit, onDownload: () -> Unit, onClose: () -> Unit) {
    val app = UserQuote.entries.firstOrNull { it.key == appKey } ?: UserQuote.Motivation
    GatewayPage(onClose) {
        Image(painterResource(app.icon), contentDescription = null, modifier = Modifier.size(140.dp))
        Spacer(Modifier.height(16.dp))
        PageText(stringResource(app.title), stringResource(app.description))
        PrimaryButton(stringResource(R.string.download_app_title), Modifier.fillMaxWidth(), onClick = onDownload)
        Spacer(Modifier.height(12.dp))
        SecondaryButton(stringResource(R.string.app_promotion_dialog_skip), Modifier.fillMaxWidth(), onClick = onDismiss)
    }
}
