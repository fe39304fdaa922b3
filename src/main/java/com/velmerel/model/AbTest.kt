package com.velmerel.model

import androidx.annotation.Keep
import app.model.misc.TestStatus
import app.model.misc.TestType
import app.model.misc.TestVariantSelection
import kotlinx.serialization.Serializable
import model.UsageType

/**
 * An A/B test as the remote configuration describes it: its [variants] count (closed ones are
 * listed, 1-based, in [closedVariants]), its [status] and, once rolled out, its [winningVariant];
 * [copies] hold the texts a terms test shows per variant. The other fields bound its audience,
 * each null or empty one targeting everyone.
 */
@Keep
@Serializable
data class AbTest(
    val name: String = "",
    val status: TestStatus = TestStatus.planned,
    val type: TestType = TestType.parameters,
    val priority: Int = 0,
    val variants: Int = 2,
    val closedVariants: List<Int>? = null,
    val winningVariant: String = "A",
    val language: String? = null,
    val copies: List<AbTestCopy>? = null,
    val engagementUsageType: UsageType? = null,
    val minDays: Int? = null,
    val maxDays: Int? = null,
    val recurringUsageType: UsageType? = null,
    val recurringMinDays: Int? = null,
    val recurringMaxDays: Int? = null,
    val populations: List<String>? = null,
    val subscriptionStatuses: List<String>? = null,
    val genders: List<String>? = null,
    val onboarding: Boolean? = null
) {
    /** The open variants the test draws from. */
    fun toExperiment(): TestVariantSelection =
        TestVariantSelection(name, variants, closedVariants.orEmpty())
}

/**
 * A text a terms test varies: stored under [key], with one text per variant name.
 */
@Keep
@Serializable
data class AbTestCopy(
    val key: String = "",
    val texts: Map<String, String> = emptyMap()
) {
    /** The text for [variant]; empty when the variant has none (or none is assigned). */
    fun textFor(variant: String?): String = variant?.let { texts[it] }.orEmpty()
}
