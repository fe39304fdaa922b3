package experiments

import com.velmerel.managers.ABTestManager

/**
 * The experiments the app reads by name. A variant comes from ABTestManager (a manual override,
 * the stored or remote variant of the test) and falls back to the in-app default when the test
 * is unknown or its variant is not one the app knows.
 */
object Experiments {

    /** The day-3 share push test: which push and preview a user gets on the third day. */
    const val DAY3_SHARE_PUSH = "AB_Day3_Share_Push_AND"

    enum class Variant { A, B, C, D }

    /** The in-app default when no variant can be read. */
    private val defaultVariant = Variant.A

    fun variant(): Variant = variant(DAY3_SHARE_PUSH)

    fun variant(testName: String): Variant {
        val name = ABTestManager.getVariant(testName)
        return Variant.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: defaultVariant
    }
}
