package advent.calendar

/**
 * How one kind of verse spark is emitted and moves: [rate] sparks per second of the burst, a dot of
 * [dotDiameter] dp, [lifetime], [speed] (dp per second) and [size], each with its jitter, [gravity]
 * (dp per second², negative rises), [sizeGrowth] per second, and per-second fade rates of the alpha
 * and of the green and blue channels.
 */
internal class SparkSpec(
    val rate: Double,
    val dotDiameter: Float,
    val lifetime: Double,
    val lifetimeJitter: Double,
    val speed: Double,
    val speedJitter: Double,
    val gravity: Double,
    val size: Double,
    val sizeJitter: Double,
    val sizeGrowth: Double,
    val fadeRate: Double,
    val greenFadeRate: Double,
    val blueFadeRate: Double,
)

/** One spark of a [spec]: born at [birthTime], leaving the emitter's edge at [perimeterOffset] (0..1). */
internal class SparkInstance(
    val spec: SparkSpec,
    val birthTime: Double,
    val perimeterOffset: Double,
    val direction: Double,
    val speed: Double,
    val lifetime: Double,
    val maxSize: Double,
)

/** Repeatable noise in [0, 1) for a seed, so the spark population is the same on every frame. */
internal object SparkNoise {
    fun sample(seed: Double): Double = PseudoRandom.instance.hash(seed)
}

/**
 * Seconds the verse's plain characters wait before brightening: until the last of the first
 * [verseStart] characters (each starting 0.07 s after the previous one) has flown in over 1.1 s.
 */
internal fun verseRevealDelay(verseStart: Int): Double =
    if (verseStart <= 0) 0.0 else (verseStart - 1) * 0.07 + 1.1
