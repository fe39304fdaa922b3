package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

/**
 * Holds an on/off state for [content] (off at first, kept across recreation): it gets the state,
 * a toggle and a tap, which toggles too.
 */
@Composable
fun toggleStateHost(content: @Composable (Boolean, () -> Unit, () -> Unit) -> Unit) {
    var on by rememberSaveable { mutableStateOf(false) }
    content(on, { on = !on }, { on = !on })
}
