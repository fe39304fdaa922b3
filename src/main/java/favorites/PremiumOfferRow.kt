/*
 * Draws one full-width row with the offer text in the accent colour, then a text button; a tap on
 * the row or on the button runs the same onClick.
 */
package favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The premium offer row that the favorites, own-quotes and history lists show to users without premium. */
@Composable
fun PremiumOfferRow(offer: String, button: String, onClick: () -> Unit) {
    // Because clickable comes before padding, the padded edges also take taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the button leaves, which pushes the button to
        // the row's end.
        Text(
            text = offer,
            style = AppTheme.typography.label,
            color = AppTheme.colors.textAccent,
            modifier = Modifier.weight(1f),
        )
        TextButton(onClick = onClick) {
            Text(button)
        }
    }
}
