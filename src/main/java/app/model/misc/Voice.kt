/*
 * Describes one voice option by id, name, accent, gender and free flag.
 */
package app.model.misc

data class Voice(
    val id: String,
    val name: String,
    val accent: String,
    val gender: String,
    val free: Boolean,
)
