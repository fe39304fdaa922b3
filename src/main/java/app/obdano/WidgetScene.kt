/*
 * Lists widget background scenes; those with an assetName are drawn from an image resource.
 */
package app.obdano

enum class WidgetScene(val assetName: String? = null) {
    Meadow,
    Sunset("widget_photo_sunset"),
    Nature("widget_photo_nature"),
    Cozy("widget_photo_cozy"),
    Reading("widget_photo_reading");

    val hasAsset: Boolean get() = assetName != null
}
