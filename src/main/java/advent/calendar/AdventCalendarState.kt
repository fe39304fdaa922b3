package advent.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import android.graphics.BitmapFactory
import com.velmerel.advent.AdventDay

/**
 * What the calendar board shows: the weekday [weekdayLabels] over the grid, day 1 after
 * [leadingBlanks] empty cells, the [days], the share of doors opened ([progress], [openedCount]),
 * the door in the middle of opening ([openingDay]), today's door celebrated with a beam and a
 * starburst ([celebratedDay]), today's card ([todayCard]), a locked door's days to wait shown as a
 * toast ([toastCount]), and per door the taps that shake it ([primaryCounts]) and the reveals that
 * bounce it ([secondaryCounts]).
 */
data class AdventCalendarState(
    val weekdayLabels: List<String> = emptyList(),
    val leadingBlanks: Int = 0,
    val days: List<AdventDay> = emptyList(),
    val progress: Float = 0f,
    val openedCount: Int = 0,
    val openingDay: Int? = null,
    val celebratedDay: Int? = null,
    val todayCard: AdventTodayCardState? = null,
    val toastCount: Int? = null,
    val primaryCounts: Map<Int, Int> = emptyMap(),
    val secondaryCounts: Map<Int, Int> = emptyMap(),
)

/**
 * A door's lid while it opens: the [lid]'s turn on its hinge, the opening's [progress] (0 to 1,
 * given to the tile as lidAngle), and the tile's [scale].
 */
class DoorOpening(
    val lid: DoorTilt?,
    val progress: Float,
    val scale: Float = 1f,
) {
    val lidAngle: Float
        get() = progress
}

/** The board's tile sizes under the names the board uses. */
internal object AdventTileMetrics {
    val inset: Dp = AdventTileDefaults.doorInset
    val cornerRadius: Dp = AdventTileDefaults.doorRadius
    val pressedCornerRadius: Dp = AdventTileDefaults.tileRadius
    val borderWidth: Dp = AdventTileDefaults.borderWidth
}

/** Test tags of the calendar's board. */
object AdventTestTags {
    fun tile(day: Int): String = "advent-calendar.tile.$day"
}

/** The app's drawable named [name] as an image, or null when there is no name or no such picture. */
@Composable
fun rememberAdventImage(name: String?): ImageBitmap? {
    val context = LocalContext.current
    return remember(name) {
        if (name.isNullOrBlank()) return@remember null
        val id = util.getDrawableResId(context, name)
        if (id == 0) null else BitmapFactory.decodeResource(context.resources, id)?.asImageBitmap()
    }
}
