package app.model.misc

/**
 * The variants a test can have, in order: the n-th variant (1-based) is the n-th letter, as
 * indexToLetter names it.
 */
enum class TestVariant {
    A, B, C, D, E, F, G, H, I, J, K;

    companion object {
        @JvmStatic
        fun getAll(): List<TestVariant> = entries
    }
}
