/*
 * Describes one preview: its provider class, variant, name and analytics type.
 */
package advent.calendar

class PreviewInfo(
    val provider: Class<*>,
    val variant: Int,
    val preview: String,
    val analyticsType: String
)
