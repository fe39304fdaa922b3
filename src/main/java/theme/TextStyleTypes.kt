package theme

/** Where a theme puts its text, under the name its theme.json uses. */
enum class AlignmentType(val value: String) {
    Left("left"),
    Center("center"),
    Right("right"),
}

/** A theme's text size step, as the percent of the normal size that its theme.json stores (FontSize.DEFAULT is 100). */
enum class SizeType(val size: Int) {
    Small(80),
    Medium(100),
    Large(125),
}

/** The outline around a theme's text, under the weight name its theme.json uses. */
enum class StrokeType(val weight: String?) {
    None(null),
    Thin("thin"),
    Thick("thick"),
}
