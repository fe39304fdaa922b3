/*
 * Renders the theme editor for a given ThemeEditorState and reports each choice through callbacks.
 * Apart from the photo picker launcher it holds no state, so the preview, tab and marks change
 * only when the caller supplies a new state. The preview and swatches turn hex strings into
 * colours with colorOf. Text and font choices go to onOptionSelectedChange and background colours
 * go to onBackgroundChange. An Unsplash photo goes to onBackgroundImageChange once the picker
 * returns.
 */
package com.velmerel.view.themes.editor

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.IntentCompat
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.velmerel.view.themes.unsplash.UnsplashPickerActivity
import com.velmerel.vocabulary.R
import common.colorKey
import home.ThemeListRow
import home.ThemesHeading
import home.ThemesTopBar
import theme.AlignmentType
import theme.AppTheme
import theme.SizeType
import theme.StrokeType

/** "#RRGGBB" or "#RRGGBBAA" as a colour; black for anything else. */
private fun colorOf(hex: String?): Color {
    // A null input gives black. The leading "#" is optional, so "FF0000" is read the same as
    // "#FF0000".
    val digits = hex?.removePrefix("#") ?: return Color.Black
    // Six digits gain an opaque alpha, so "#FF8000" becomes "FF8000FF". Any other length gives
    // black.
    val rgba = when (digits.length) {
        6 -> digits + "FF"
        8 -> digits
        else -> return Color.Black
    }
    // Non-hex characters give black. Eight hex digits are 32 bits, which always fit in a Long.
    val value = rgba.toLongOrNull(16) ?: return Color.Black
    // The bytes are read from the top down. For "FF8000FF" that gives red 255, green 128, blue 0
    // and alpha 255.
    return Color(
        red = ((value shr 24) and 0xFF).toInt(),
        green = ((value shr 16) and 0xFF).toInt(),
        blue = ((value shr 8) and 0xFF).toInt(),
        alpha = (value and 0xFF).toInt(),
    )
}

/**
 * The theme editor: a preview of the theme, tabs for the text (colour, size, alignment, outline),
 * the font and the background (a colour or an Unsplash photo), and Done / Cancel.
 */
@Composable
fun ThemeEditorScreen(
    state: ThemeEditorState,
    onDoneClicked: () -> Unit,
    onTabClicked: (ThemeEditorTab) -> Unit,
    onBackgroundImageChange: (String) -> Unit,
    onOptionSelectedChange: (ThemeEditorDetailOption) -> Unit,
    onCancelClicked: () -> Unit,
    onBackgroundChange: (ThemeEditorDetailOption.ColorOption) -> Unit,
) {
    val context = LocalContext.current
    // Only the first photo in the returned list is used.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val photo = result.data
            ?.let { IntentCompat.getParcelableArrayListExtra(it, UnsplashPickerActivity.EXTRA_PHOTOS, UnsplashPhoto::class.java) }
            ?.firstOrNull()
        // The regular-size URL is preferred, with the small one as fallback. If the photo has
        // neither, nothing is changed.
        val url = photo?.urls?.regular ?: photo?.urls?.small
        // A cancelled picker, or a result with no usable URL, leaves the background unchanged.
        if (result.resultCode == Activity.RESULT_OK && url != null) onBackgroundImageChange(url)
    }
    val theme = state.currentTheme
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(stringResource(R.string.theme_editor_title), onCancelClicked, isClose = true)
        // The box shows the overlay colour only when the media type is "color". Any other
        // background is shown as plain gray, since the photo itself is not drawn.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(if (theme.mediaType == "color") colorOf(theme.overlayColor) else Color.Gray),
        ) {
            // Once an image URL is set, its text replaces the preview label. The font scales 18sp
            // by textSize as a percentage: 100 gives 18sp and 150 gives 27sp.
            Text(
                text = state.backgroundImageUrl ?: stringResource(R.string.theme_editor_preview),
                color = colorOf(theme.textColor),
                fontSize = (18 * theme.textSize / 100).sp,
                maxLines = 1,
                textAlign = when (theme.textAlignment) {
                    // Any alignment value other than Left or Right, including an unknown one, is
                    // centred.
                    AlignmentType.Left.value -> TextAlign.Start
                    AlignmentType.Right.value -> TextAlign.End
                    else -> TextAlign.Center
                },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
            )
        }
        // Using the ordinal as the index is correct only because the tabs are drawn in entries
        // order just below.
        TabRow(selectedTabIndex = state.tab.ordinal) {
            ThemeEditorTab.entries.forEach { tab ->
                Tab(selected = tab == state.tab, onClick = { onTabClicked(tab) }, text = { Text(tab.name) })
            }
        }
        // weight(1f) gives the list the leftover height, which keeps the error text and Done
        // pinned at the bottom.
        LazyColumn(modifier = Modifier.weight(1f)) {
            when (state.tab) {
                ThemeEditorTab.Text -> item {
                    ColorRow(state.colors, theme.textColor, onOptionSelectedChange)
                    // A size chip is marked when the theme's textSize equals that choice's size.
                    // The option carries both the enum and its size.
                    ChipRow(stringResource(R.string.theme_editor_size), SizeType.entries, { theme.textSize == it.size }) {
                        onOptionSelectedChange(ThemeEditorDetailOption.TextSizeOption(it, it.size))
                    }
                    ChipRow(stringResource(R.string.theme_editor_alignment), AlignmentType.entries, { theme.textAlignment == it.value }) {
                        onOptionSelectedChange(ThemeEditorDetailOption.TextAlignmentOption(it))
                    }
                    ChipRow(stringResource(R.string.theme_editor_stroke), StrokeType.entries, { theme.textStrokeWeight == it.weight }) {
                        onOptionSelectedChange(ThemeEditorDetailOption.TextStrokeOption(it))
                    }
                }
                // Font names serve as the list keys, so each name must be unique in state.fonts;
                // duplicate keys fail in a LazyColumn.
                ThemeEditorTab.Font -> items(state.fonts, key = { it.name }) { font ->
                    ThemeListRow(font.name, { onOptionSelectedChange(ThemeEditorDetailOption.TextFontOption(font)) }, selected = theme.fontName == font.name)
                }
                ThemeEditorTab.Background -> item {
                    ThemesHeading(stringResource(R.string.theme_editor_color))
                    // No swatch is marked while the background is not a colour.
                    ColorRow(state.colors, theme.overlayColor.takeIf { theme.mediaType == "color" }, onBackgroundChange)
                    SecondaryButton(
                        text = stringResource(R.string.theme_editor_unsplash),
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        onClick = { picker.launch(UnsplashPickerActivity.newIntent(context, false)) },
                    )
                }
            }
        }
        // The error line appears only when the state carries an error.
        state.error?.let { Text(it, color = AppTheme.colors.textSecondary, modifier = Modifier.padding(horizontal = 16.dp)) }
        PrimaryButton(
            text = stringResource(R.string.theme_editor_done),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            onClick = onDoneClicked,
        )
    }
}

@Composable
private fun ColorRow(
    colors: List<ThemeEditorDetailOption.ColorOption>,
    selectedHex: String?,
    onPick: (ThemeEditorDetailOption.ColorOption) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The match compares colorKey values rather than raw strings. The selected hex is first
        // wrapped in a ThemeColor so both sides go through the same key.
        items(colors) { option ->
            val selected = selectedHex != null && colorKey(option.color) == colorKey(common.ThemeColor(selectedHex))
            // The chosen swatch gets a 3dp border and the others 1dp, both drawn in the primary
            // text colour.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(colorOf(option.color.hex), CircleShape)
                    .border(if (selected) 3.dp else 1.dp, AppTheme.colors.textPrimary, CircleShape)
                    .clickable { onPick(option) },
            )
        }
    }
}

/** A labelled row of choices, [isSelected] marking the chosen one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T : Enum<T>> ChipRow(label: String, choices: List<T>, isSelected: (T) -> Boolean, onPick: (T) -> Unit) {
    // The label and chips sit in one plain Row that does not scroll.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = AppTheme.colors.textSecondary)
        // Chips follow the order of choices, each labelled with its enum name.
        choices.forEach { choice ->
            FilterChip(selected = isSelected(choice), onClick = { onPick(choice) }, label = { Text(choice.name) })
        }
    }
}
