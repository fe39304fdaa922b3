/*
 * Small Compose pieces for the share and streak screens: a close button, an outlined button for
 * one share option that reports the option's action type, and a column showing a streak count
 * under an icon, all coloured from AppTheme.
 */
package widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.misc.ActionType
import com.velmerel.managers.ShareOption
import com.velmerel.vocabulary.R
import theme.AppTheme
import themes.ThemeSource

/** A top bar's close button. */
@Composable
fun CloseIconButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The content description comes from a string resource, so screen readers announce the
        // button.
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.share_close), tint = AppTheme.colors.textPrimary)
    }
}

/** One share action: its icon, when it has one, and its label; a tap passes on its action. */
@Composable
fun ShareActionItem(item: ShareOption, onClick: (ActionType) -> Unit) {
    // The button passes only item.type upward; the label and icon stay local.
    OutlinedButton(onClick = { onClick(item.type) }) {
        // Options with no icon show only the label. The icon's description is null because the
        // label beside it already names it.
        item.icon?.let { Icon(painterResource(it), contentDescription = null, modifier = androidx.compose.ui.Modifier.size(20.dp)) }
        Text(text = item.label, color = AppTheme.colors.textPrimary)
    }
}

/** The streak's length, large, over the word "streak". */
@Composable
@Suppress("UNUSED_PARAMETER")
fun StreakCounter(count: Int, theme: ThemeSource) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painterResource(R.drawable.streak_icon), contentDescription = null, tint = AppTheme.colors.accent, modifier = androidx.compose.ui.Modifier.size(96.dp))
        // The count is shown as its plain decimal digits, with no grouping.
        Text(text = count.toString(), fontSize = 56.sp, color = AppTheme.colors.textPrimary)
        Text(text = stringResource(R.string.streak), color = AppTheme.colors.textPrimary)
    }
}
