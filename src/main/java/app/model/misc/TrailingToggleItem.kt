/*
 * Holds a title, an on/off state and a click callback.
 */
package app.model.misc

data class TrailingToggleItem(
    val title: String,
    val isOn: Boolean,
    val onClick: () -> Unit
)
