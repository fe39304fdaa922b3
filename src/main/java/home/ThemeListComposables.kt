/*
 * These composables draw the themes screens with AppTheme colors and typography: a top bar, a
 * section heading, a clickable row and a plain message line. A row sets its title against an
 * optional detail line, and any trailing controls, such as the mix edit button in ThemesScreen,
 * fill the trailing slot. A selected row differs only in its title color. Each row emits its own
 * divider, so a list of rows needs no separators between items.
 */
package home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme

/** The themes screens' top bar: a back arrow (or a close cross on the home) and the title. */
@Composable
fun ThemesTopBar(title: String, onNavigate: () -> Unit, isClose: Boolean = false) {
    // The icon button and the title sit in one row that fills the width, centered vertically so
    // both line up whatever the title's height.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onNavigate runs for either icon; what it does, close or go back, is up to the caller.
        IconButton(onClick = onNavigate) {
            // isClose picks the icon and its spoken description together so they always match:
            // true gives the cross with themes_close, false the auto-mirrored arrow (it flips in
            // right-to-left layouts) with themes_back.
            Icon(
                imageVector = if (isClose) Icons.Filled.Close else Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(if (isClose) R.string.themes_close else R.string.themes_back),
                tint = AppTheme.colors.textPrimary,
            )
        }
        Text(text = title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
    }
}

/** A section heading inside a themes list. */
@Composable
fun ThemesHeading(text: String) {
    // More space above (20dp) than below (6dp) sets the heading apart from the group before it and
    // ties it to the rows after it.
    Text(
        text = text,
        style = AppTheme.typography.subtitle,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 6.dp),
    )
}

/** One clickable row of a themes list, with an optional detail line and trailing controls. */
@Composable
fun ThemeListRow(
    title: String,
    onClick: () -> Unit,
    detail: String? = null,
    selected: Boolean = false,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // clickable comes before padding, so taps land anywhere in the padded row, not only on its
    // text; spacedBy(8dp) keeps the trailing controls off the text column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) gives the text column all the width the trailing controls leave, which pushes
        // those controls to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = AppTheme.typography.body,
                color = if (selected) AppTheme.colors.textAccent else AppTheme.colors.textPrimary,
            )
            // Without a detail the column holds the title alone and the row is shorter.
            if (detail != null) {
                Text(text = detail, style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
            }
        }
        // trailing runs in the RowScope after the weighted column; the default empty lambda adds
        // nothing.
        trailing()
    }
    // The divider follows the Row rather than sitting inside it, so one call emits two siblings;
    // inside a lazy item both belong to that item.
    HorizontalDivider(color = AppTheme.colors.divider)
}

/** The line a themes list shows while loading, when empty, or when reading failed. */
@Composable
fun ThemesMessage(text: String) {
    // 16dp on every side lines the message up with the rows' text, which has 16dp horizontal
    // padding too.
    Text(
        text = text,
        style = AppTheme.typography.body,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.padding(16.dp),
    )
}
