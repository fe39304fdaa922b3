/*
 * Plain value pairing a sound's id with its display name.
 */
package app.model.misc

data class BackgroundSound(
    val id: String,
    val name: String,
)
