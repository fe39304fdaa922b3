package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme

/** A check mark in the accent colour, [size] wide and high, for a list of benefits. */
@Composable
fun BulletCheckIcon(modifier: Modifier = Modifier, size: Dp = 24.dp) {
    Icon(
        painter = painterResource(R.drawable.ic_check),
        contentDescription = null,
        modifier = modifier.size(size),
        tint = AppTheme.colors.accent,
    )
}

/** One line of a benefits list: a check mark followed by [text]. */
@Composable
fun BulletText(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BulletCheckIcon(size = 20.dp)
        Text(text = text, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
    }
}
