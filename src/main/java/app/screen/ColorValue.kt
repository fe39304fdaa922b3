/*
 * Holds a color either as a packed int, as separate hex color and alpha strings, or as one hex
 * string. It converts the string forms between alpha-first and alpha-last layouts.
 */
package app.screen

sealed class ColorValue {

    data class Computed(val color: Int) : ColorValue()

    data class Serialized(
        val color: String,
        val alpha: String,
    ) : ColorValue() {

        /**
         * With color #112233 and alpha 80, the result is #80112233.
         */
        fun toArgbString(): String =
            color.substring(0, 1) + alpha + color.substring(1)

        fun toRgbaString(): String =
            color + alpha
    }

    data class Hex(val color: String) : ColorValue() {

        /**
         * Moves the alpha pair from the front to the end, so #80112233 becomes #11223380.
         */
        fun toRgbaHex(): String =
            if (color.length == 9) {
                "#" + color.substring(3, color.length) + color.substring(1, 3)
            } else {
                color
            }
    }


    companion object
}
