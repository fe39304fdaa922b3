package events

import com.velmerel.model.Theme

/** What a theme list reports: a theme picked at [position] of a list of [size] themes. */
sealed class ThemeEvent {
    data class Selected(val theme: Theme, val position: Int, val size: Int) : ThemeEvent()
}
