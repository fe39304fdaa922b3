package app.theme2

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import theme.AppColors

/** The text fields' colours in the palette [colors]: text, cursor, outline and label. */
@Composable
fun textFieldColors(colors: AppColors): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colors.textPrimary,
    unfocusedTextColor = colors.textPrimary,
    cursorColor = colors.accent,
    focusedBorderColor = colors.accent,
    unfocusedBorderColor = colors.border,
    focusedLabelColor = colors.accent,
    unfocusedLabelColor = colors.textSecondary,
    focusedContainerColor = colors.surface,
    unfocusedContainerColor = colors.surface,
)
