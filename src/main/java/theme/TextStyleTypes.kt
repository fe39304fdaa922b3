package theme

/** Where a theme puts its text, under the name its theme.json uses. */
enum class AlignmentType(val value: String) {
    Left("left"),
    Center("center"),
    Right("right"),
}

/** A theme's text size step, with the size it stands for. */
enum class SizeType(val size: Int) {
    Small(16),
    Medium(20),
    Large(26),
}

/** The outline around a theme's text, under the weight name its theme.json uses. */
enum class StrokeType(val weight: String?) {
    None(null),
    Thin("thin"),
    Thick("thick"),
}
