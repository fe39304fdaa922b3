package app.webview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics
import com.velmerel.managers.UsernameHistory
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * Edits the name the app calls the user by, prefilled with the stored name. Save (or the
 * keyboard's send key) stores the field's text as the name, an empty one included, and calls
 * [onSaved]; the back arrow calls [onBack] without saving.
 */
@Composable
fun UsernameScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
) {
    var name by rememberSaveable { mutableStateOf(UsernameHistory.getUsernameOrEmpty()) }
    val save = {
        Analytics.logEvent("Add Name Screen - Save Button Tapped", "name" to name)
        UsernameHistory.saveUsername(name.trim())
        onSaved()
    }
    LaunchedEffect(Unit) { Analytics.logEvent("Add Name Screen Screen - Viewed") }
    NameEditor(
        title = stringResource(R.string.username),
        hint = stringResource(R.string.menu_username_hint),
        name = name,
        onNameChange = { name = it },
        onSave = save,
        onBack = onBack,
    )
}

/**
 * A name field under [title] with a Save button: Save and the keyboard's send key both call
 * [onSave]; the back arrow calls [onBack].
 */
@Composable
fun NameEditor(
    title: String,
    hint: String,
    name: String,
    onNameChange: (String) -> Unit,
    onSave: () -> Unit,
    onBack: () -> Unit,
) {
    MenuScaffold(title = title, onBack = onBack) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = onNameChange,
                singleLine = true,
                label = { Text(hint) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSave() }),
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = onSave,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primary,
                    contentColor = AppTheme.colors.onPrimary,
                ),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.save), style = AppTheme.typography.button)
            }
        }
    }
}
