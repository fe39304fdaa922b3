/*
 * Lays out a snackbar body as one rounded, tappable row. The caller supplies every value and the
 * single tap handler; the composable keeps no state of its own. The row's width goes in this
 * order: the optional icon, then the message, which takes all the space left over, then the
 * optional action label pinned to the end.
 */
package app.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

object ActionSnackbarComposable {

    /**
     * A snackbar's body: an optional [icon] (a drawable resource), the message [text] and, at the
     * end, the action's label [rightText] when there is one. Tapping anywhere runs [onClick].
     */
    @Composable
    fun ActionSnackbar(
        text: String,
        modifier: Modifier = Modifier,
        contentDescription: String? = null,
        icon: Int? = null,
        rightText: String? = null,
        onClick: () -> Unit,
    ) {
        // Background and clickable come before padding, so the rounded fill and the tap area both
        // cover the full row, including the 16 dp and 14 dp inset around the content.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = contentDescription,
                    tint = AppTheme.colors.textPrimary,
                    modifier = Modifier.size(24.dp),
                )
                // This gap sits inside the icon branch, so without an icon the message starts
                // right at the left padding.
                Spacer(Modifier.width(12.dp))
            }
            // The weight of 1f makes the message take whatever width the icon and label leave,
            // which keeps the label at the row's end even when the message is short.
            Text(
                text = text,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            if (rightText != null) {
                // As with the icon, the 12 dp gap is only added when a label is shown.
                Spacer(Modifier.width(12.dp))
                Text(text = rightText, style = AppTheme.typography.button, color = AppTheme.colors.textAccent)
            }
        }
    }
}
