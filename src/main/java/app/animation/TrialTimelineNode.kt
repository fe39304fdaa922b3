/*
 * Private data class: drawable resource id, title, subtitle, and lineThrough defaulting to false.
 */
package app.animation

import androidx.annotation.DrawableRes

private data class TrialTimelineNode(
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String,
    val lineThrough: Boolean = false,
)
