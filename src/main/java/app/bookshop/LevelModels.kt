package app.bookshop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** The mascot's pose for one frame, as the level scripts set it: each part's turn or opening. */
class Pose {
    var headX = 0.0
    var tiltDeg = 0.0
    var eyeOpenL = 1.0
    var eyebrowForm = 0.0
    var mouthForm = 0.0
    var leftWingLift = 0.0
    var leftWingFlick = 0.0
}

enum class Emotion { Happy, Surprised }

/** What a level asks of the mascot at a moment; [at] is the elapsed time the event started. */
sealed interface LevelEvent {
    data class LevelPress(val at: Double) : LevelEvent
    data class Express(val emotion: Emotion, val at: Double) : LevelEvent
    data object None : LevelEvent
}

/** A pipe: its centre [x], [width] and segment heights from the ground up. */
class PipeLayout(val x: Float, val width: Float, val segments: List<Float>) {
    val height: Float = segments.sum()
}

/** A pipe's motion at a moment; the level adds each effect onto it. */
class TipMotion {
    var drop = 0f
    var angleDeg = 0.0
    var hopY = 0f
    var leanX = 0f
}

/** One segment of a pipe: its [bounds], a shade index, an optional tint and its resting top [level]. */
class PipeSegment(val bounds: Rect, val shade: Int, val tint: Int?, val level: Float)

/** A point with each axis in -1..1 around a centre. */
data class NormalizedPoint(val x: Double, val y: Double)

/** Where the bird is drawn: its [position], its spin in radians and its tilt in degrees. */
class BirdPlacement(val position: Offset, val spin: Double, val tiltDeg: Double)
