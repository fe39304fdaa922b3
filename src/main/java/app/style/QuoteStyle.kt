package app.style

/** How a quote is laid out where it is shown; DEFAULT is the plain layout. */
enum class QuoteStyle {
    DEFAULT,
}
