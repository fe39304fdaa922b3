/*
 * Maps each Topic to its screens class for tint, layout, config and drawing, and holds fixed
 * spacing and delay values per topic. drawTopicBands builds a Stage from the canvas size, pan and
 * zoom, applies a shift and a scale on a saved canvas, and calls drawTopic once per band. Travel
 * reads its tint from TravelScreens, but its layout and drawing come from FlightScreens and its
 * config is built inline. None of the when expressions has an else branch, so adding a Topic
 * requires a new branch in each of them.
 */
@file:JvmName("TopicSupport")

package app.bookshop

import drawing.DrawScope2
import geometry.Color2
import geometry.PointCodec

fun Topic.topicTint(day: Boolean): Long = when (this) {
    // Picks the day or night palette directly instead of passing day to a tint function.
    Topic.Travel -> if (day) TravelScreens.Companion.dayPalette().color() else TravelScreens.Companion.nightPalette().color()
    Topic.Food -> AddFoodScreens.Companion.tint(day)
    Topic.Business -> BizScreens.Companion.tint(day)
    Topic.Culture -> CultureScreens.Companion.tint(day)
    Topic.CurseWords -> CurseScreens.Companion.tint(day)
    Topic.Body -> BodyScreens.Companion.tint(day)
    Topic.Feelings -> FeelingsScreens.Companion.tint(day)
    Topic.Love -> LoveScreens.Companion.tint(day)
    Topic.FalseFriends -> FalseFriendsScreens.Companion.tint(day)
    Topic.Expressions -> ExprScreens.Companion.tint(day)
    Topic.Beginner -> BeginnerPool.Companion.tint(day)
    Topic.Intermediate -> InterPool.Companion.tint(day)
    Topic.General -> GeneralPool.Companion.tint(day)
    Topic.Advanced -> AdvancedPool.Companion.tint(day)

}

/**
 * rng is passed unchanged to the topic's layout.
 */
fun Topic.topicLayout(rng: Double): TopicLayout = when (this) {
    Topic.Travel -> FlightScreens.Companion.layout(rng)
    Topic.Food -> AddFoodScreens.Companion.layout(rng)
    Topic.Business -> BizScreens.Companion.layout(rng)
    Topic.Culture -> CultureScreens.Companion.layout(rng)
    Topic.CurseWords -> CurseScreens.Companion.layout(rng)
    Topic.Body -> BodyScreens.Companion.layout(rng)
    Topic.Feelings -> FeelingsScreens.Companion.layout(rng)
    Topic.Love -> LoveScreens.Companion.layout(rng)
    Topic.FalseFriends -> FalseFriendsScreens.Companion.layout(rng)
    Topic.Expressions -> ExprScreens.Companion.layout(rng)
    Topic.Beginner -> BeginnerPool.Companion.layout(rng)
    Topic.Intermediate -> InterPool.Companion.layout(rng)
    Topic.General -> GeneralPool.Companion.layout(rng)
    Topic.Advanced -> AdvancedPool.Companion.layout(rng)

}

/**
 * Builds a new screens instance from stage on every call, so drawTopicBands creates one instance
 * per band.
 */
fun Topic.drawTopic(band: Int, stage: Stage, scope: DrawScope2) {
    when (this) {
        Topic.Travel -> FlightScreens(stage).draw(scope, band)
        Topic.Food -> AddFoodScreens(stage).draw(scope, band)
        Topic.Business -> BizScreens(stage).draw(scope, band)
        Topic.Culture -> CultureScreens(stage).draw(scope, band)
        Topic.CurseWords -> CurseScreens(stage).draw(scope, band)
        Topic.Body -> BodyScreens(stage).draw(scope, band)
        Topic.Feelings -> FeelingsScreens(stage).draw(scope, band)
        Topic.Love -> LoveScreens(stage).draw(scope, band)
        Topic.FalseFriends -> FalseFriendsScreens(stage).draw(scope, band)
        Topic.Expressions -> ExprScreens(stage).draw(scope, band)
        Topic.Beginner -> BeginnerPool(stage).draw(scope, band)
        Topic.Intermediate -> InterPool(stage).draw(scope, band)
        Topic.General -> GeneralPool(stage).draw(scope, band)
        Topic.Advanced -> AdvancedPool(stage).draw(scope, band)
    }
}

fun DrawScope2.drawTopicBands(topic: Topic, t: Double, day: Boolean, panY: Float, panX: Float, zoom: Float, bands: IntRange = 0 until 6) {
    // Both wash and scale follow zoom; at zoom 1 they are 24 and 1.72. The Stage size covers the
    // canvas plus one wash on each side, in scaled units: a canvas 1000 wide gives (1000 + 48) /
    // 1.72 ≈ 609.3.
    val wash = 24f * zoom
    val scale = 1.72f * zoom
    val margin = 2 * wash
    // Each pan value is a fraction of the canvas size, shifted by the wash and divided by scale.
    // With panY = 0.5 on a canvas 800 high at zoom 1, that gives (400 + 24) / 1.72 ≈ 246.5.
    val stage = Stage(
        PointCodec.fromBits(pack((size().x() + margin) / scale, (size().y() + margin) / scale)),
        (size().y() * panY + wash) / scale,
        (size().x() * panX + wash) / scale,
        13.953488f,
        t,
        day
    )
    val context = drawContext()
    val savedSize = context.size()
    // The canvas state and the context size are put back in finally, even if a band draw throws.
    context.canvas().save()
    try {
        val transform = context.transform()
        // Shifts by -wash, then scales about zero; this one transform applies to every band.
        transform.translate(-wash, -wash)
        transform.scale(scale, scale, Color2.zero())
        // Bands draw in ascending order, and the default range covers bands 0 to 5.
        for (bandIndex in bands) {
            topic.drawTopic(bandIndex, stage, this)
        }
    } finally {
        context.canvas().restore()
        context.setSize(savedSize)
    }
}

/**
 * Topics grouped on one branch share a value: the four pool topics use 16, and CurseWords,
 * Feelings, Love and Expressions use 30.
 */
fun Topic.topicSpacing(): Double {
    return when (this) {
        Topic.Travel -> 15.0
        Topic.Food -> 12.0
        Topic.Business,
        Topic.Culture -> 15.0
        Topic.CurseWords -> 30.0
        Topic.Body -> 15.0
        Topic.Feelings,
        Topic.Love -> 30.0
        Topic.FalseFriends -> 20.0
        Topic.Expressions -> 30.0
        Topic.Beginner,
        Topic.Intermediate,
        Topic.General,
        Topic.Advanced -> 16.0
    }
}

fun Topic.topicConfig(): TopicConfig {
    return when (this) {
        // Travel builds its config directly with the Pilot avatar instead of asking a screens
        // companion.
        Topic.Travel -> TopicConfig(AvatarType.Pilot)
        Topic.Food      -> AddFoodScreens.Companion.config()
        Topic.Business  -> BizScreens.Companion.config()
        Topic.Culture   -> CultureScreens.Companion.config()
        Topic.CurseWords -> CurseScreens.Companion.config()
        Topic.Body      -> BodyScreens.Companion.config()
        Topic.Feelings  -> FeelingsScreens.Companion.config()
        Topic.Love      -> LoveScreens.Companion.config()
        Topic.FalseFriends -> FalseFriendsScreens.Companion.config()
        Topic.Expressions -> ExprScreens.Companion.config()
        Topic.Beginner  -> BeginnerPool.Companion.config()
        Topic.Intermediate -> InterPool.Companion.config()
        Topic.General -> GeneralPool.Companion.config()
        Topic.Advanced -> AdvancedPool.Companion.config()
    }
}

/**
 * Values range from 0.1 for Food to 18.6 for Feelings.
 */
fun Topic.topicDelay(): Double {
    return when (this) {
        Topic.Travel -> 8.0
        Topic.Food -> 0.1
        Topic.Business -> 4.4
        Topic.Culture -> 7.4
        Topic.CurseWords -> 3.2
        Topic.Body -> 6.0
        Topic.Feelings -> 18.6
        Topic.Love -> 6.4
        Topic.FalseFriends -> 8.2
        Topic.Expressions -> 6.0
        Topic.Beginner -> 12.6
        Topic.Intermediate -> 12.2
        Topic.General -> 12.6
        Topic.Advanced -> 11.6

    }
}

// Packs two floats into one Long, x in the high 32 bits.
private fun pack(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

/**
 * Unpacks a value built by pack, reading the high 32 bits as x and the low 32 bits as y.
 */
private fun Long.x(): Float = Float.fromBits((this shr 32).toInt())

private fun Long.y(): Float = Float.fromBits((this and 0xffffffffL).toInt())
