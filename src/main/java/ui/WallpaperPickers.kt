/*
 * Two radio-list screens, one for where the wallpaper is set and one for how often it changes,
 * built from the same two private pieces: PickerColumn stacks the rows above a full-width Save
 * button, and PickerRow draws one selectable row. Each picker walks every entry of its enum in
 * declaration order and marks the one equal to the current value passed in. A tap only reports the
 * entry through the select callback, so the selection moves only when the caller passes a new
 * current value back. Save just fires onSave and stores nothing here.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.misc.toLabel
import app.model.misc.toSummary
import app.model.misc.wallpaperTypeLabel
import com.velmerel.model.WallpaperRefreshTime
import com.velmerel.model.WallpaperType
import com.velmerel.vocabulary.R

/** The screens a wallpaper is set on, one radio row each, and Save. */
@Composable
fun TypePicker(
    currentType: WallpaperType,
    onSelectType: (WallpaperType) -> Unit,
    onSave: () -> Unit,
) {
    // The label helpers take a plain Context, so it is read from the composition once here.
    val context = LocalContext.current
    PickerColumn(onSave) {
        WallpaperType.entries.forEach { type ->
            PickerRow(wallpaperTypeLabel(context, type), null, type == currentType) { onSelectType(type) }
        }
    }
}

/**
 * How often the wallpaper changes, one radio row each, and Save. With [currentRefreshTimeDescription]
 * the selected row also shows what that choice does.
 */
@Composable
fun RefreshPicker(
    currentRefreshTime: WallpaperRefreshTime,
    currentRefreshTimeDescription: Boolean,
    onSelectRefreshTime: (WallpaperRefreshTime) -> Unit,
    onSave: () -> Unit,
) {
    val context = LocalContext.current
    PickerColumn(onSave) {
        WallpaperRefreshTime.entries.forEach { time ->
            val selected = time == currentRefreshTime
            // Only the selected row gets a summary, and only when the flag is on: with three
            // entries and the second selected, just that row shows a second line.
            val summary = if (selected && currentRefreshTimeDescription) toSummary(context, time) else null
            PickerRow(toLabel(context, time), summary, selected) { onSelectRefreshTime(time) }
        }
    }
}

@Composable
private fun PickerColumn(onSave: () -> Unit, rows: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // The rows come first, then Save below them with a 24dp gap.
        rows()
        Button(onClick = onSave, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
            Text(stringResource(R.string.save))
        }
    }
}

@Composable
private fun PickerRow(label: String, summary: String?, selected: Boolean, onClick: () -> Unit) {
    // The whole row is clickable, so tapping the label selects the entry too.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio gets the same onClick, so a tap on the button itself reaches the same
        // callback.
        RadioButton(selected = selected, onClick = onClick)
        Column(Modifier.padding(start = 8.dp)) {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            // A null summary leaves the row with a single line.
            if (summary != null) Text(summary, style = MaterialTheme.typography.bodySmall)
        }
    }
}
