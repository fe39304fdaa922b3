/*
 * Holds one font entry: a font name paired with its numeric weight.
 */
package skin

class FontSpec(
    val name: String,
    val weight: Int,
)
