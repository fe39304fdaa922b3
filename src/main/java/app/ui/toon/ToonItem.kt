/*
 * Read-only holder of one card's title, toon name, count and click handler.
 */
package app.ui.toon

private class ToonItem(
    val title: String,
    val toonName: String,
    val count: Int,
    val onClick: () -> Unit
)
