package app.model

/**
 * The two arms of an A/B test: A is the control, B the change under test.
 */
enum class Variant {
    A,
    B
}
