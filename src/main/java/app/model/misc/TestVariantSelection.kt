/*
 * Picks a test's open variants: the first variantCount TestVariant entries minus the closed ones.
 * A count of 3 with closed [2] keeps the first and third.
 */
package app.model.misc

import java.io.Serializable

class TestVariantSelection(testName: String, variantCount: Int, closedVariants: List<Int>) : Serializable {
    val testName: String = testName
    val variants: List<TestVariant>

    init {
        // closedVariants holds 1-based variant numbers
        variants = TestVariant.entries.take(variantCount).filterIndexed { index, _ ->
            !closedVariants.contains(index + 1)
        }
    }
}
