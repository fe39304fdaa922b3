package app.icons

/**
 * What the theme's pictures are: illustrations, or the mascot (then screens such as the quiz end
 * use the mascot layout).
 */
enum class ImageKind {
    Illustration,
    Mascot,
}
